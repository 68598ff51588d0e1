/*
 * Tracks touchpad fingers. The constructor registers with the shared TouchpadObservable; each
 * finger event stores its Finger by id in blobs and asks the Updator for an update. getMTStatus
 * later turns blobs into an immutable snapshot of the pressed fingers. blobs is written from the
 * event callback and read whenever a snapshot is built.
 */
package DorroTix;

import com.alderstone.multitouch.mac.touchpad.Finger;
import com.alderstone.multitouch.mac.touchpad.FingerState;
import com.alderstone.multitouch.mac.touchpad.TouchpadObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.jcip.annotations.Immutable;

public class Touchpad implements Observer {
  private static final int MAX_FINGER_BLOBS = 20;
  private final TouchpadObservable touchPadObservable;
  private final Updator _updator;
  
  /**
   * A finger stays in its slot after it lifts until that slot is overwritten, and snapshots leave
   * it out by checking its state.
   */
  Finger[] blobs = new Finger[MAX_FINGER_BLOBS];

  
  public Touchpad(Updator updator) {
    touchPadObservable = TouchpadObservable.getInstance();
    _updator = updator;
    touchPadObservable.addObserver(this);
  }
  
  @Override
  public void update(Observable obj, Object arg) {
    Finger f = (Finger) arg;
    int id = f.getID();
    // Ids are taken to start at 1, so id k is stored at index k-1. Ids above MAX_FINGER_BLOBS are
    // not stored, but an update is still requested.
    if (id <= MAX_FINGER_BLOBS) {
      blobs[id - 1] = f;
    }
    _updator.requestUpdate();
  }
  
  public MTStatus getMTStatus() {
    return new MTStatus(blobs);
  }
  
  @Immutable
  public final class MTStatus {
    private final List<Status> status;
    
    public MTStatus(final Finger[] blobs) {
      ArrayList<Status> list = new ArrayList<>();
      for (Finger f: blobs) {
        // Only PRESSED fingers are kept, in slot order, so a list index is not the finger id; y is
        // flipped, so 0.25 becomes 0.75.
        if (f != null && f.getState() == FingerState.PRESSED) {
          list.add(new Status(f.getID(), f.getX(), 1f - f.getY(), 
                              f.getMajorAxis(), f.getMinorAxis(), f.getAngleInRadians()));
        }
      }
      status = Collections.unmodifiableList(list);
    }
    
    public int getNPoints() {return status.size();}
    public Status getStatus(int index) {
      // The assert runs only with assertions enabled; otherwise a bad index fails inside List.get.
      assert(0 <= index && index < getNPoints());
      return status.get(index);
    }
    
  }
  
  public class Status {
    private final int _id;
    private final float _x;
    private final float _y;
    private final float _xsize;
    private final float _ysize;
    private final float _angle;
    
    public Status(int id, float x, float y, float xsize, float ysize, float angle) {
      _id = id;
      _x = x;
      _y = y;
      _xsize = xsize;
      _ysize = ysize;
      _angle = angle;
    }
    
    public int getID() {return _id;}
    public float getX() {return _x;}
    public float getY() {return _y;}
    public float getXSize() {return _xsize;}
    public float getYSize() {return _ysize;}
    public float getAngle() {return _angle;}
  }
}
