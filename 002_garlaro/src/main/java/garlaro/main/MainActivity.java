package garlaro.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import melnovia.analytics.LBAnalytics;
import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.function.DrawAble;
import garlaro.gameShopTeam.Shop_QingHua;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;

/**
 * The game's one Activity. It shows MainCanvas (layout game) and sells the products of
 * net.GameData through the billing SDK's GameInterface.
 * <p>
 * A purchase: the game sets i to the product and calls an onPay form. msg asks the player to
 * confirm it (the second confirmation, over the game's own); a yes hands it to the SDK while
 * orderBlock holds the game's keys, and the SDK's answer grants the product (1 is paid, anything
 * else grants nothing), adds its price to the VIP total, saves, and shows the outcome in msg.
 * LBAnalytics gets billingRequest before and billingResult after each purchase.
 */
public class MainActivity extends Activity {
	/** handler: show obj as a toast. */
	public static final int TOAST = 1;

	/** msg events: the confirmation, and the outcome. */
	private static final int CONFIRM = 1, OUTCOME = 2;

	/** What products 0..7 give: crystals, and propsCount[p] of each PropData prop p listed. */
	private static final int[] CRYSTALS = { 1000, 2500, 5000, 8000, 1000, 2000, 10000, 5000 };
	private static final int[][] PROPS = { {}, {}, {}, {}, { 2 }, { 4 }, { 2, 4, 5 }, { 4 } };

	public static MainActivity gactivity;
	/** Set before the surface exists, so MainCanvas.surfaceCreated finds it. */
	public static MainCanvas gsurface;
	public static int width, height;
	public static float sx = 1F, sy = 1F;
	/** Set on exit; the game loop ends. */
	public static boolean gameQuick;
	/** A purchase waits for the SDK's answer; the game's keys are dropped. */
	public static boolean orderBlock;
	/** msg is this Activity's: the confirmation or outcome of a purchase. */
	public static boolean secondConfirm;
	public static Message msg = new Message();
	/** Which gift packs the fights offer: the new player's (4), the super (6), stage 18's. */
	public static boolean newBag = true, superBag = true, marsBag = true;
	/** The product being bought, 0..12 as net.GameData names them. */
	public static int i;

	public Handler handler;

	/** onPause stopped the music. */
	private boolean musicPaused;
	/** The product msg confirms, what to run after its answer, what to draw with the outcome. */
	private int buying;
	private Runnable after;
	private DrawAble[] preview;
	/** What setData left for product 8: the five boxes, all of them or all but boxIndex. */
	private int[] box;
	private boolean isFirstBox;
	private int boxIndex;

	public static MainActivity getInstance() {
		return gactivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gactivity = this;
		gameQuick = false;
		orderBlock = false;
		secondConfirm = false;
		msg = new Message();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message m) {
				if (m.what == TOAST) {
					Toast.makeText(MainActivity.this, String.valueOf(m.obj), Toast.LENGTH_SHORT).show();
				}
			}
		};
		ImageCreat.setAssets(getAssets());
		ResManager.setAssets(getAssets());
		String user = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		LBAnalytics.init(this, "GARLARO", "1.0", "ANDROID", user != null ? user : "EMU");
		// MainCanvas is built here, and the game with it; its surface comes later.
		setContentView(R.layout.game);
		gsurface = (MainCanvas) findViewById(R.id.canvas);
		gsurface.activity = this;
		gsurface.requestFocus();
		// Added after MainCanvas's own callback, so it runs after sx/sy are set.
		gsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				copyScale();
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
				copyScale();
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
	}

	/** Touches are read in design coordinates through MainMIDlet's scale, which is ours. */
	private static void copyScale() {
		MainMIDlet.scaleX = sx;
		MainMIDlet.scaleY = sy;
	}

	/** The music resumes only if a pause stopped it: start() on a player with no track throws. */
	@Override
	protected void onResume() {
		super.onResume();
		if (musicPaused) {
			musicPaused = false;
			gsurface.startapp();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		musicPaused = MainCanvas.gameMusic != null && MainCanvas.gameMusic.isPlaying();
		gsurface.stayapp();
	}

	@Override
	protected void onDestroy() {
		gameQuick = true;
		super.onDestroy();
	}

	public static void toast(String text) {
		gactivity.handler.obtainMessage(TOAST, text).sendToTarget();
	}

	/** While msg is this Activity's and shown, it takes every key and touch. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Key-ups pass, so MainCanvas sees the release of the key that opened msg.
		if (!secondConfirm || !msg.isShow() || e.getAction() != KeyEvent.ACTION_DOWN) {
			return super.dispatchKeyEvent(e);
		}
		int key = e.getKeyCode() == KeyEvent.KEYCODE_ENTER ? KeyEvent.KEYCODE_DPAD_CENTER : e.getKeyCode();
		if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
			answer(true);
		} else if (key == KeyEvent.KEYCODE_BACK) {
			answer(false);
		} else {
			msg.key(key);
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (!secondConfirm || !msg.isShow()) {
			return super.dispatchTouchEvent(e);
		}
		if (msg.isOnButton(e)) {
			answer(true);
		}
		return true;
	}

	/** Buys product index (already in i) with preview drawn in the confirmation. */
	public void onPay(int index, DrawAble preview) {
		confirm(index, null, preview);
	}

	public void onPay(DrawAble preview) {
		confirm(i, null, preview);
	}

	/** A free purchase (the first claim of a stage's boxes) skips the SDK. */
	public void onPay(boolean free, DrawAble preview) {
		if (free) {
			buying = i;
			after = null;
			paid(true, null);
		} else {
			confirm(i, null, preview);
		}
	}

	/** after runs once the purchase has its answer, whatever it is. */
	public void onPay(Runnable after, DrawAble[] preview) {
		confirm(i, after, preview);
	}

	/** The boxes that product 8 (claim every box of a won stage) will open. */
	public void setData(int[] box, boolean isFirstBox, int boxIndex) {
		this.box = box;
		this.isFirstBox = isFirstBox;
		this.boxIndex = boxIndex;
	}

	/** Grants one stage box of the type GuanKaGame's boxName and boxNum describe, and saves. */
	public void boxBag(int boxType) {
		grantBox(boxType);
		save();
	}

	private void grantBox(int boxType) {
		// 数码球, 粘着剂 and 强化石 are props 2..4; the others are crystals.
		if (boxType < 3) {
			PropData.propsNum[boxType + 2] += gsurface.game.boxNum[boxType];
		} else {
			NeedSaveData.addMoney(gsurface.game.boxNum[boxType]);
		}
	}

	private void confirm(int product, Runnable after, DrawAble... preview) {
		buying = product;
		this.after = after;
		this.preview = preview;
		msg.setMsg("购买" + MainCanvas.gameData.name_tips[product] + "\n信息费"
				+ MainCanvas.gameData.pice[product] + "元(不含通信费)\n是否确认购买?", Message.TYPE_REPLY, CONFIRM);
		addPreview();
		msg.showMsg();
		secondConfirm = true;
	}

	private void addPreview() {
		if (preview != null) {
			for (DrawAble d : preview) {
				if (d != null) {
					msg.addDrawAble(d);
				}
			}
		}
	}

	/**
	 * A key or touch on msg (pressed: OK or a button, not Back): yes on the confirmation hands the
	 * product to the SDK; else msg closes.
	 */
	private void answer(boolean pressed) {
		boolean confirming = msg.getMsgEvent() == CONFIRM;
		boolean yes = pressed && confirming && msg.getCmdID() == 0;
		msg.closeMsg();
		secondConfirm = false;
		if (yes) {
			pay(buying);
		} else if (confirming) {
			done();
		}
	}

	private void pay(final int product) {
		orderBlock = true;
		final String serial = String.valueOf(System.currentTimeMillis());
		String price = MainCanvas.gameData.pice[product];
		final int fen = Integer.parseInt(price) * 100;
		LBAnalytics.billingRequest(serial, MainCanvas.gameData.name_tips[product], fen, price);
		// The billing index is the last three characters of the product's consume code.
		GameInterface.pay(this, false, String.format("%03d", product + 1), "", new GameInterface.IPayCallback() {
			public void onResult(int resultCode, String billingIndex, Object obj) {
				LBAnalytics.billingResult(serial, resultCode, String.valueOf(obj));
				orderBlock = false;
				if (resultCode == 1) {
					topUp(fen);
				}
				paid(resultCode == 1, resultCode == 1 ? "购买成功" : resultCode == 3 ? "购买已取消" : "购买失败");
			}
		});
	}

	/** The answer for buying: grants and saves it if paid, and shows the outcome if any. */
	private void paid(boolean ok, String outcome) {
		if (ok) {
			grant(buying);
			save();
		}
		if (outcome != null) {
			msg.setMsg(outcome, Message.TYPE_TIPS, OUTCOME);
			if (ok) {
				addPreview();
			}
			msg.showMsg();
			msg.scheduleClose(2F, null);
			secondConfirm = true;
		}
		done();
	}

	private void done() {
		Runnable r = after;
		after = null;
		preview = null;
		if (r != null) {
			r.run();
		}
	}

	private void grant(int product) {
		if (product < CRYSTALS.length) {
			NeedSaveData.addMoney(CRYSTALS[product]);
			for (int prop : PROPS[product]) {
				PropData.propsNum[prop] += PropData.propsCount[prop];
			}
			if (product == 4) {
				newBag = false;
			}
		} else if (product == 8) {
			for (int k = 0; k < box.length; k++) {
				if (isFirstBox || k != boxIndex) {
					grantBox(box[k]);
				}
			}
			gsurface.game.paySuccess = true;
		} else if (product == 9 || product == 10) {
			gsurface.gamePetWorld.onPaySuccess();
		} else if (product == 11) {
			gsurface.gameEpicPet.onPaySuccess();
		} else if (product == 12) {
			gsurface.gameGemPet.onPaySuccess();
		}
	}

	/** A paid top-up, in fen: the VIP total grows and the level passes each Shop_QingHua price reached. */
	private static void topUp(int fen) {
		int[] vip = NeedSaveData.TECHE_GUANKA;
		vip[6] += fen;
		while (vip[7] < Shop_QingHua.yuan.length && vip[6] >= Shop_QingHua.yuan[vip[7]]) {
			vip[7]++;
		}
	}

	private static void save() {
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.savePROP_NUM(0, 0, 0);
		MainCanvas.saveData.saveTECHE_GUANKA(0, 0, 0);
		MainCanvas.saveData.start();
	}
}
