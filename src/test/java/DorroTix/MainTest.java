/*
 * Opens one chart and checks its start state: the nine menus in order, the window title, that more
 * than a hundred Mivito were loaded with a mass excess of exactly 0 for 12C, and that at least one
 * frame was drawn.
 */
package DorroTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Mivito.Mivito;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.Test;

public class MainTest {
	@Test
	public void startOpensTheChartWithItsMenusAndTheNuclidesOfData() throws Exception {
		final Chart chart = new Chart();
		final JMenuBar bar = chart.main.getJMenuBar();
		final List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
		assertEquals(List.of("File", "X-Axis", "Y-Axis", "Color", "Even-Odd", "Isomer", "Information", "Chains", "Show"), menus);
		assertEquals("Nuclear Chart Explorer", chart.main.getTitle());
		assertTrue(Mivito.getNuclides().size() > 100);
		assertEquals(0f, Mivito.getMivito(6, 6).getMassExcess(), 0f);
		assertTrue(chart.panel.frameCount > 0);
		chart.close();
	}
}
