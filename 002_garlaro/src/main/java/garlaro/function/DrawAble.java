/*
 * Contract for objects that paint themselves onto a MIDP Graphics context.
 */
package garlaro.function;

import javax.microedition.lcdui.Graphics;

public interface DrawAble {
    public void draw(Graphics g);
}
