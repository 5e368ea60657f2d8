/*
 * Fills in the path, extension and modification date of an ImageFile from the file's own name and
 * timestamp. It then runs a one-second timer only while the modal dialog is open, so the ticks
 * stop once show returns.
 */
import java.util.Date;

import edu.ub.prog2.utils.BasicCtrl;
import edu.ub.prog2.utils.ImageFile;

/**
 * Example caller: prints the size of the image named on the command line, then shows it in the
 * library's modal dialog; the plain BasicCtrl prints the clicks, typed keys and timer ticks.
 */
public class ShowImage {

    static class Photo extends ImageFile {

        Photo(String path) {
            super(path);
        }

        @Override
        public String getFullPath() {
            return getPath();
        }

        @Override
        public String getExtension() {
            String name = getName();
            int dot = name.lastIndexOf('.');
            // For "a.b.png" the last dot gives "png"; a name with no dot gives the empty string.
            return dot < 0 ? "" : name.substring(dot + 1);
        }

        @Override
        public Date getLastModification() {
            return new Date(lastModified());
        }
    }

    public static void main(String[] args) throws Exception {
        Photo photo = new Photo(args[0]);
        System.out.println(photo.getName() + ": " + photo.getWidth() + " x " + photo.getHeight());

        BasicCtrl ctrl = new BasicCtrl();
        // The interval must be set before startTimer, which otherwise throws VisorException.
        ctrl.setTimer(1000);
        ctrl.startTimer();
        photo.show(true, ctrl);     // modal: returns once the dialog is closed
        ctrl.stopTimer();
    }
}
