/*
 * Plays one action of an Animation for one actor and draws its current frame. nextFrame advances
 * one tick; a frame stays for its duration in ticks. A cycling action starts over after its last
 * frame, any other one stays on its last frame.
 */
package editor.world.animation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;

public class Renderer {
	private static final Frame EMPTY = new Frame();

	private Animation anim;
	private Image[] images;
	private int action;
	private int frame;
	private int tick;
	private boolean cycle;

	public Renderer(Animation anim, int actionId, Image[] images) {
		this.anim = anim;
		this.images = images;
		setAction(actionId, true);
	}

	public void setAction(int id, boolean cycle) {
		action = id;
		this.cycle = cycle;
		frame = 0;
		tick = 0;
	}

	public void setEndFrame() {
		frame = Math.max(0, frames().size() - 1);
		tick = 0;
	}

	public void nextFrame() {
		List<Frame> fs = frames();
		if (fs.isEmpty() || ++tick < fs.get(frame).duration)
			return;
		tick = 0;
		if (frame + 1 < fs.size())
			frame++;
		else if (cycle)
			frame = 0;
	}

	/**
	 * An action without frames gives an empty frame, whose boxes are all 0.
	 */
	public Frame getCurFrame() {
		List<Frame> fs = frames();
		return fs.isEmpty() ? EMPTY : fs.get(frame);
	}

	private List<Frame> frames() {
		return action >= 0 && action < anim.actions.size() ? anim.actions.get(action).frames : Collections.<Frame>emptyList();
	}

	/**
	 * Draws at (x*scale>>scaleShift, y*scale>>scaleShift), sized by scale/2^scaleShift. flags: 1
	 * mirrors x, 2 mirrors y, 4 outlines the frame red (selected), 8 outlines it yellow every
	 * other quarter second (task).
	 */
	public void Render(Graphics g, int x, int y, int scale, int scaleShift, int flags) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x * scale >> scaleShift, y * scale >> scaleShift);
		double s = scale / (double) (1 << scaleShift);
		g2.scale((flags & 1) != 0 ? -s : s, (flags & 2) != 0 ? -s : s);
		Rectangle2D bounds = null;
		for (Sprite sp : getCurFrame().sprites) {
			if (sp.moduleId < 0 || sp.moduleId >= anim.modules.size())
				continue;
			Module m = anim.modules.get(sp.moduleId);
			AffineTransform t = new AffineTransform(sp.m00, sp.m10, sp.m01, sp.m11, sp.m02, sp.m12);
			if (images != null && m.imageId >= 0 && m.imageId < images.length && images[m.imageId] != null) {
				Graphics2D gs = (Graphics2D) g2.create();
				gs.transform(t);
				gs.drawImage(images[m.imageId], 0, 0, m.w, m.h, m.x, m.y, m.x + m.w, m.y + m.h, null);
				gs.dispose();
			}
			Rectangle2D r = t.createTransformedShape(new Rectangle(0, 0, m.w, m.h)).getBounds2D();
			bounds = bounds == null ? r : bounds.createUnion(r);
		}
		boolean blink = (System.currentTimeMillis() / 250 & 1) == 0;
		if (bounds != null && ((flags & 4) != 0 || ((flags & 8) != 0 && blink))) {
			g2.setColor((flags & 4) != 0 ? Color.RED : Color.YELLOW);
			g2.draw(bounds);
		}
		g2.dispose();
	}
}
