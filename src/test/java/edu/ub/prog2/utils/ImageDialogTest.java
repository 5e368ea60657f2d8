/*
 * Shows a small green PNG in the library's dialog and drives it with a Robot on the real screen,
 * moving, clicking and typing as a user would. It checks the title, the pixels and which
 * controller receives the events. Each test makes a fresh image in a temporary folder and ends by
 * disposing every window, so no dialog outlives its test.
 */
package edu.ub.prog2.utils;

import static java.awt.Color.GREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shared image dialog, driven through the display as a user would; needs an X display (Xvfb).
 */
public class ImageDialogTest {

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    private TestImage _image;
    private Robot _robot;

    static class RecordingCtrl extends BasicCtrl {

        /**
         * Synchronised because the dialog adds events on the event thread while the test thread
         * reads the list.
         */
        final List<String> _events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        protected void onKeyTyped(int keyCode) {
            _events.add("key " + (char) keyCode);
        }

        @Override
        protected void onMouseClicked(int button, int clickCount) {
            _events.add("click " + button + "," + clickCount);
        }
    }

    @Before
    public void setUp() throws Exception {
        _image = TestImage.png(_tmp.newFile("green.png"), TestImage.stripes(10, 10, GREEN));
        _robot = new Robot();
        // Pauses 20 ms after each robot event so the display can keep up.
        _robot.setAutoDelay(20);
    }

    @After
    public void tearDown() throws Exception {
        // Runs on the event thread; dialogs shown modeless stay open after show returns and would
        // otherwise still be on screen for the next test.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Moves the pointer to the middle of the dialog's image and waits for the display to settle.
     */
    private Point pointAtImage(JDialog dlg) throws Exception {
        _robot.waitForIdle();
        _robot.delay(300);
        Point p = dlg.getContentPane().getLocationOnScreen();
        // From the content pane's top-left corner on screen, half its width and half its height
        // reach its centre, where the image is sampled.
        p.translate(dlg.getContentPane().getWidth() / 2, dlg.getContentPane().getHeight() / 2);
        _robot.mouseMove(p.x, p.y);
        return p;
    }

    private void click() {
        _robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        _robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        _robot.waitForIdle();
        _robot.delay(300);
    }

    @Test
    public void modelessDialogShowsImageTitledWithFileName() throws Exception {
        JDialog dlg = _image.show(false);

        assertEquals("green.png", dlg.getTitle());
        assertTrue(dlg.isShowing());
        Point p = pointAtImage(dlg);
        assertEquals(GREEN, _robot.getPixelColor(p.x, p.y));
    }

    /**
     * The timeout makes the test fail instead of hanging if the modal show never returns.
     */
    @Test(timeout = 10000)
    public void modalDialogReturnsNullOnceClosed() throws Exception {
        // Started before show(true) because that call blocks; the thread polls every 50 ms for the
        // first showing window and closes it with a WINDOW_CLOSING event queued on the event
        // thread.
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing()) {
                        EventQueue.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                        return;
                    }
                }
                _robot.delay(50);
            }
        });
        closer.start();

        assertNull(_image.show(true));
    }

    @Test
    public void keyTypedInDialogReachesController() throws Exception {
        RecordingCtrl ctrl = new RecordingCtrl();
        JDialog dlg = _image.show(false, ctrl);

        pointAtImage(dlg);
        // The click is itself recorded, so the expected list starts with it, before the typed key.
        click();
        _robot.keyPress(KeyEvent.VK_A);
        _robot.keyRelease(KeyEvent.VK_A);
        _robot.waitForIdle();
        _robot.delay(300);
        assertEquals(Arrays.asList("click 1,1", "key a"), ctrl._events);
    }

    @Test
    public void clickReachesOnlyTheLatestControllerOnce() throws Exception {
        RecordingCtrl earlier = new RecordingCtrl();
        RecordingCtrl ctrl = new RecordingCtrl();
        // Three dialogs are shown for one image, the first with another controller and the last
        // two with ctrl; a click on the last must reach ctrl once and the earlier controller not
        // at all.
        _image.show(false, earlier);
        _image.show(false, ctrl);
        JDialog dlg = _image.show(false, ctrl);

        pointAtImage(dlg);
        click();
        assertEquals(Arrays.asList("click 1,1"), ctrl._events);
        assertTrue(earlier._events.isEmpty());
    }
}
