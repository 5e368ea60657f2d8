/*
 * Checks the controller's timer: a started timer's ticks reach onTimer, and calling start, stop
 * and destroy out of order throws VisorException.
 */
package edu.ub.prog2.utils;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BasicCtrlTest {

    @Test
    public void timerTicksReachOnTimer() throws Exception {
        // Three ticks at 20 ms take about 60 ms; the two-second wait leaves room for a slow
        // machine before the test fails.
        CountDownLatch ticks = new CountDownLatch(3);
        BasicCtrl ctrl = new BasicCtrl() {
            @Override
            protected void onTimer() {
                ticks.countDown();
            }
        };
        ctrl.setTimer(20);
        ctrl.startTimer();
        assertTrue(ticks.await(2, TimeUnit.SECONDS));
        ctrl.stopTimer();
    }

    @Test
    public void timerMisuseThrows() throws Exception {
        BasicCtrl ctrl = new BasicCtrl();
        assertThrows(VisorException.class, ctrl::startTimer);
        assertThrows(VisorException.class, ctrl::stopTimer);
        assertThrows(VisorException.class, ctrl::destroyTimer);

        // Setting the interval alone does not start the timer, so stopTimer still throws until
        // startTimer runs.
        ctrl.setTimer(1000);
        assertThrows(VisorException.class, ctrl::stopTimer);
        ctrl.startTimer();
        assertThrows(VisorException.class, ctrl::startTimer);
        ctrl.destroyTimer();
        // After destroyTimer the timer is no longer running, so stopping it throws.
        assertThrows(VisorException.class, ctrl::stopTimer);
        ctrl.startTimer();              // destroyTimer keeps the timer for a later start
        ctrl.stopTimer();
    }
}
