/*
 * Asks the user for a file to save to, and remembers the directory of the last accepted file for
 * the next call.
 */
package DorroTix;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveFileChooser {
	JFileChooser chooser = new JFileChooser();
	/**
	 * Null until a file is accepted; until then the default file is placed in the working
	 * directory.
	 */
	File defaultDirectory = null;

	/**
	 * Returns null if canceled
	 */
	public String getSaveFileName(final String defaultFileName) {
		int state;
		final File defaultFile;
		if (defaultDirectory == null) {
			defaultFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + defaultFileName);
		} else {
			defaultFile = new File(defaultDirectory, defaultFileName);
		}
		chooser.setSelectedFile(defaultFile);
		state = chooser.showSaveDialog(null);
		final File file = chooser.getSelectedFile();

		if (file != null && state == JFileChooser.APPROVE_OPTION) {
			if (file.exists()) {
				JOptionPane optionPane;
				optionPane = new JOptionPane("Do you want to overwrite the existing file?", JOptionPane.WARNING_MESSAGE,
						JOptionPane.OK_CANCEL_OPTION);
				final JDialog dialog = optionPane.createDialog("File exists");
				dialog.setVisible(true);
				// The value is null when the dialog is closed without pressing a button, which is
				// treated like Cancel.
				final Integer value = (Integer) optionPane.getValue();
				if (value == null || value.intValue() == JOptionPane.CANCEL_OPTION) {
					return null;
				}
			}
			// Only an accepted file updates the remembered directory; a cancelled overwrite leaves
			// it as it was.
			defaultDirectory = file.getParentFile();
			return file.getAbsolutePath();
		} else {
			return null;
		}
	}
}
