/*
 * Runs the game's frame loop on its own thread. Each pass waits until at least INTERVAL ms have
 * passed since the last frame started. It then locks the surface canvas while holding the
 * SurfaceHolder's monitor, runs MainCanvas's logic tick and draw through a Graphics wrapper, and
 * posts the canvas. The loop ends once tstop clears processLoop or MainActivity.gameQuick becomes
 * true.
 */
package garlaro.main;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import javax.microedition.lcdui.Graphics;

public class GameThread extends Thread {

	private MainCanvas mainCanvas;
	/**
	 * Volatile so a tstop call made from another thread is seen by the running loop.
	 */
	public volatile boolean processLoop = true;
	public int count = 0;
	public long secon = 0;
	
	public long timeold = 0;
	public long timenow = 0;
	public long timeend = 0;
	public long time = 0;
	public long start = 0;
	public long usetime1 = 0, usetime2 = 0, usetime = 0;
	public int number;
	/** 两次绘制间隔 */
	public int INTERVAL = 50;
	/** 是否显示FPS */
	public boolean showFPS = true;
	public int runCount = 0;

	public SurfaceHolder mSurfaceHolder = null;
	public long old = 0;

	public GameThread(MainCanvas mainCanvas, SurfaceHolder mSurfaceHolder) {
		this.mainCanvas = mainCanvas;
		this.mSurfaceHolder = mSurfaceHolder;
	}

	public void tstop() {
		this.processLoop = false;
	}

	public void run() { /* 主循环 */
		while (processLoop&&!MainActivity.gameQuick) {
			timenow = System.currentTimeMillis();
			// Example: with timeold 1000, INTERVAL 50 and timenow 1020 the thread sleeps 30 ms,
			// then continue re-reads the clock instead of assuming the sleep was exact; an
			// interrupt just retries.
			if (timenow < timeold + INTERVAL) { /* 如果两次绘制间隔小于INTERVAL毫秒，则延时 */
				try {
					Thread.sleep(timeold + INTERVAL - timenow);
				} catch (InterruptedException e) {
				}
				continue;
			}
			
			old = timeold;
			// timeold only advances when a frame actually runs, so spacing is measured between
			// frame starts.
			timeold = timenow;
			/* 更新逻辑，准备游戏绘制数据 */
			// draw loop - simple mutex, canvas may be locked only in the
			// scope of the thread
			synchronized (mSurfaceHolder) {
				Canvas canvas = mSurfaceHolder.lockCanvas();
				if (null != canvas) {
					Graphics g = new Graphics(canvas, mainCanvas.p);
					// Scales before any drawing so MainCanvas paints in design coordinates that sx
					// and sy stretch to the screen.
					canvas.scale(MainActivity.sx, MainActivity.sy);
					canvas.save();
					/* 根据准备好的数据，开始绘制 */
					{
						usetime1 = System.currentTimeMillis();
						mainCanvas.logicT1 = System.currentTimeMillis();
						{
						mainCanvas.process_tick();
						}
						mainCanvas.logicT2 = System.currentTimeMillis();
						mainCanvas.logicDT = mainCanvas.logicT2 - mainCanvas.logicT1;
						mainCanvas.draw(g);
						usetime2 = System.currentTimeMillis();
						usetime = usetime2 - usetime1;
					}
				}
				{
					// When lockCanvas returned null, nothing was timed, so usetime repeats the
					// previous frame's value.
					usetime = usetime2 - usetime1;
				}
				/* 完成绘制，展示得到的游戏界面 */
				if (null != canvas) {
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
			}

			// time becomes the gap between this frame's start and the previous one's.
			time = timeold - timeend;
			timeend = timeold;
			number++;
		}
		
	}
}
