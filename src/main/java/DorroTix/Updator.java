/*
 * Delivers one-shot update callbacks: each listener queued by registerUpdate is called once by the
 * next requestUpdate and then dropped, so it must register again to hear later requests.
 */
package DorroTix;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public class Updator {
  /**
   * Static, so every Updator instance shares this one queue.
   */
  private static final Queue<Listener> _listeners = new LinkedBlockingQueue<>();
  
  synchronized public void registerUpdate(Listener listener) {
    _listeners.add(listener);
  }
  
  synchronized public void requestUpdate() {
    final List<Listener> list = new ArrayList<>();
    while (true) {
      Listener listener = _listeners.poll();
      if (listener == null) {
        break;
      } else {
        list.add(listener);
      }
    }
    for (Listener listener: list) {
      listener.update();
    }
  }
  
  public interface Listener {
    public void update();
  }

}
