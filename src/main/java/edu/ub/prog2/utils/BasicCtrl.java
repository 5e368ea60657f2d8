/*
 * Base controller that receives timer ticks, typed keys and mouse clicks and forwards each to a
 * protected hook; the default hooks only print to standard output. setTimer creates a Swing Timer,
 * but it does not run until startTimer is called. startTimer, stopTimer and destroyTimer throw
 * VisorException when the timer is in the wrong state or was never set. ImageFile.show(boolean,
 * BasicCtrl) attaches an instance to its dialog as both key listener and mouse listener.
 */
package edu.ub.prog2.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Timer;

public class BasicCtrl
        implements ActionListener, KeyListener, MouseListener {

    Timer _timer;

    public void setTimer(int milisecs) {
        if (_timer != null) {
            _timer.stop();
        }
        // Any earlier timer is stopped and replaced; the new one reports to this object and stays
        // stopped until startTimer.
        _timer = new Timer(milisecs, this);

    }

    protected void onTimer() {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        System.out.println("Time event at " + df.format(new Date()));
    }

    protected void onKeyTyped(int keyCode) {
        System.out.println("Key pressed: [" + keyCode + "] => " + (char) keyCode);
    }

    protected void onMouseClicked(int button, int clickCount) {
        System.out.println("Mouse Button pressed: [" + button + "," + clickCount + "]");
    }

 

    public void startTimer() throws VisorException{
        if (_timer != null) {
            if (_timer.isRunning() == false) {
                _timer.start();
            } else {
                throw new VisorException("Timer is already working");
            }
        }else{ 
            throw new VisorException("No timer is defined");
        }  
    }

    public void stopTimer() throws VisorException{
        if (_timer != null) {
            if (_timer.isRunning()) {
                _timer.stop();
            } else {
                throw new VisorException("Timer is not started");
            }
        }else{ 
            throw new VisorException("No timer is defined");
        }  
    }

    public void destroyTimer() throws VisorException{
        if (_timer != null) {
                // The timer is only stopped, not cleared, so a later startTimer can run it again.
                _timer.stop();
        }else{ 
            throw new VisorException("No timer is defined");
        }  
    }


    // ActionListener
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only ticks from the current timer reach onTimer; every other action source is ignored.
        if (e.getSource() == _timer) {
            onTimer();
        }
    }

    // KeyListener
    @Override
    public void keyTyped(KeyEvent e) {
        // getKeyChar is widened to int here, so onKeyTyped gets the character's value, not a
        // virtual key code.
        onKeyTyped(e.getKeyChar());
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    // MouseListener
    @Override
    public void mouseClicked(MouseEvent e) {
        onMouseClicked(e.getButton(), e.getClickCount());
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

}
