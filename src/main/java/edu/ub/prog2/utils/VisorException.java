/*
 * Checked exception for the visor utilities that logs its message at SEVERE level as soon as it is
 * constructed.
 */
package edu.ub.prog2.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public class VisorException extends Exception {

    public VisorException() {
        super("VisorUB Exception.");
        Logger.getLogger(VisorException.class.getName()).log(Level.SEVERE, (String) null);
    }

    public VisorException(String msg) {
        super(msg);
        Logger.getLogger(VisorException.class.getName()).log(Level.SEVERE, msg);
    }

}
