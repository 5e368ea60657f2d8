/*
 * Tests an ImageFile's size and pixel access, its JPEG saving and reading, and its drawing onto a
 * panel: stretched, centred, cropped or through a transform. Drawn pixels are read back from
 * TestImage's off-screen BufferPanel. Each test writes its images into a temporary folder.
 */
package edu.ub.prog2.utils;

import static java.awt.Color.BLUE;
import static java.awt.Color.GREEN;
import static java.awt.Color.RED;
import static java.awt.Color.WHITE;
import static java.awt.Color.YELLOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.ub.prog2.utils.TestImage.BufferPanel;

public class ImageFileTest {

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    private TestImage redBlue() throws Exception {
        // A 20x10 image whose left half is red and whose right half is blue.
        return TestImage.png(_tmp.newFile("rb.png"), TestImage.stripes(20, 10, RED, BLUE));
    }

    private static AffineTransformOp scaleTwice() {
        // Doubles both sides; nearest neighbour keeps the stripes' pure colours, so 20x10 becomes
        // 40x20.
        return new AffineTransformOp(AffineTransform.getScaleInstance(2, 2), AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
    }

    @Test
    public void panelShowsImageStretchedOrCentredAndRedrawsOnResize() throws Exception {
        BufferPanel panel = new BufferPanel(40);
        TestImage small = redBlue();

        // Stretched to fill 40x40, the red half covers x 0 to 19 and the blue half x 20 to 39 at
        // every height.
        small.show(panel, true);
        assertEquals(RED, panel.at(5, 35));
        assertEquals(BLUE, panel.at(35, 35));

        small.show(panel, false);       // 20x10 at (10,15)
        // (5,20) lies left of the centred image, and (22,30) lies below it, since the image spans
        // rows 15 to 24.
        assertTrue(!RED.equals(panel.at(5, 20)) && !BLUE.equals(panel.at(22, 30)));
        assertEquals(RED, panel.at(12, 20));
        assertEquals(BLUE, panel.at(28, 20));

        Thread.sleep(150);              // the listener's first-draw polling is over by now
        // Centred again: (60-20)/2 = 20 and (60-10)/2 = 25, so (22,30) now falls in the red half.
        panel.setSize(60, 60);          // now at (20,25)
        // Waiting for an empty task on the event thread lets the redraw queued by the resize run
        // first.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(RED, panel.at(22, 30));

        TestImage large = TestImage.png(_tmp.newFile("large.png"), TestImage.stripes(80, 40, RED, GREEN, BLUE, YELLOW));
        panel.setSize(40, 40);
        // An 80x40 image centred in 40x40 starts at x -20, so panel x 0 to 39 shows image x 20 to
        // 59: the green and blue stripes.
        large.show(panel, false);       // cropped evenly: only the two middle stripes show
        assertEquals(GREEN, panel.at(5, 20));
        assertEquals(BLUE, panel.at(35, 20));
    }

    @Test
    public void panelShowsImageThroughOp() throws Exception {
        BufferPanel panel = new BufferPanel(40);

        redBlue().show(panel, scaleTwice());
        assertEquals(RED, panel.at(15, 15));
        assertEquals(BLUE, panel.at(35, 15));
        // The scaled 40x20 image is drawn from the top-left corner, so row 25 lies below it.
        assertTrue(!BLUE.equals(panel.at(35, 25)));
    }

    @Test
    public void imageShownThroughOpIsNotRedrawnOverTheNextOne() throws Exception {
        BufferPanel panel = new BufferPanel(40);

        redBlue().show(panel, scaleTwice());
        Thread.sleep(200);
        TestImage.png(_tmp.newFile("g.png"), TestImage.stripes(10, 10, GREEN)).show(panel, true);
        // After both waits the green image must still fill the panel, with nothing from the
        // earlier op show painted over it.
        Thread.sleep(300);
        assertEquals(GREEN, panel.at(5, 5));
    }

    @Test
    public void sizeAndImageOfReadableAndUnreadableFiles() throws Exception {
        TestImage image = redBlue();
        assertEquals(20, image.getWidth());
        assertEquals(10, image.getHeight());
        assertNotNull(image.getImage());

        File text = _tmp.newFile("text.jpg");
        Files.write(text.toPath(), "no image".getBytes());
        // A file that is not an image and a file that does not exist both read as width and height
        // -1 and no image.
        for (File f : new File[]{text, new File(_tmp.getRoot(), "missing.jpg")}) {
            TestImage bad = new TestImage(f);
            assertEquals(-1, bad.getWidth());
            assertEquals(-1, bad.getHeight());
            assertNull(bad.getImage());
        }
    }

    @Test
    public void savedJpegReadsBackAlike() throws Exception {
        File file = _tmp.newFile("saved.jpg");
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // Counting this process's open descriptors before and after saving shows whether saveImage
        // closes its file; the cast needs a Unix JVM.
        long open = os.getOpenFileDescriptorCount();
        ImageFile.saveImage(TestImage.stripes(40, 20, RED, GREEN, BLUE, YELLOW), file);
        assertEquals("the file is left open", open, os.getOpenFileDescriptorCount());

        BufferedImage read = ImageFile.readImage(file.getPath());
        assertEquals(40, read.getWidth());
        assertEquals(20, read.getHeight());
        Color[] expected = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < 4; i++) {
            // Samples the middle column of each 10-pixel stripe on row 10; JPEG is lossy, so
            // colours are compared loosely.
            assertAlike(expected[i], new Color(read.getRGB(i * 10 + 5, 10)));
        }
    }

    @Test
    public void setRGBChangesThePixelInTheFile() throws Exception {
        File file = _tmp.newFile("white.jpg");
        ImageFile.saveImage(TestImage.stripes(20, 20, WHITE), file);

        // The check reads the file again rather than this object, so setRGB must write the change
        // back to the file.
        new TestImage(file).setRGB(10, 10, 0x000000);
        assertAlike(Color.BLACK, new Color(ImageFile.readImage(file.getPath()).getRGB(10, 10)));
    }

    private static void assertAlike(Color expected, Color actual) {
        String msg = expected + " vs " + actual;
        // Each channel may differ by less than 40 out of 255.
        assertTrue(msg, Math.abs(expected.getRed() - actual.getRed()) < 40);
        assertTrue(msg, Math.abs(expected.getGreen() - actual.getGreen()) < 40);
        assertTrue(msg, Math.abs(expected.getBlue() - actual.getBlue()) < 40);
    }
}
