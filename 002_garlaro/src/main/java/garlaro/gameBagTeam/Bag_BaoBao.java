/*
 * Runs the pet page of the bag screen. It shows a scrolling four-column grid of pet portraits with
 * a stat panel for the selected pet, a popup menu, a skill view with slot unlocking, and an
 * aptitude-reset dialog with an old/new stat comparison. Key and touch input go to the message box
 * while it shows, and otherwise to a handler chosen by the flags addSucess, isJiNeng and isTiShi.
 * draw reads the same flags to pick what to paint. Each dialog's images are loaded by an init
 * method and released by the matching free method, and the flag changes along with that pair.
 * Touch hit areas are stored in fields by the draw methods and read back by the touch handlers, so
 * a screen must be drawn before touches on it can match.
 */
package garlaro.gameBagTeam;

import Td.Analytics;

import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PetExp;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameUI.GameBag;
import garlaro.gameUI.Teach;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.PetImage;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * Implements the Father lifecycle: init and initData run once from the constructor, run and draw
 * are called every frame, and keyDown takes either key codes or touch events.
 */
public class Bag_BaoBao implements Father {
	public int xiuGai = 30;
	public final int main = 0;
	/** 宝宝列表 **/
	public PetData[] petData;
	/** 技能选择宝宝 **/
	public PetData petDataSkill;
	/** 动画对象 **/
	private DCharacter petDataDcCharacter;
	public PetImage petImage;
	/** 状态 **/
	public int state = 0;
	/** 背包对象 **/
	public GameBag gameBag;
	/** 是否显示技能 **/
	public boolean isJiNeng;
	public boolean isChongZhi;
	/** 当前选中项 **/
	public int loop;
	/** 滑动时的坐标y **/
	float y;
	/** 滑动时的坐标x **/
	float x;
	/** 提示对象 **/
	public Message msg;
	/** 光圈 **/
	public BtnFocus btnFocus;
	/** 选中宝宝下标 **/
	public int index;
	/** 是否显示提示菜单 **/
	public boolean isTiShi;
	/** 按住时的坐标y **/
	public float writDown = 0.0F;
	/** 滑动累计偏移 **/
	public float writMove = 0.0F;
	/** 是否正在滑动 **/
	public boolean isStarMove;
	/** 宠物滚动Y坐标 **/
	public int petMoveUp;
	/** 滚动后首个可见宝宝下标 **/
	public int n;
	/** 上次选中下标 **/
	public int m;
	public int yanSe;

	public String[] zitiString = new String[] { "/ziti/zt86.png",
			"/ziti/zt800.png", "/ziti/zt63.png", "/ziti/zt56.png" };
	public String[] str = new String[] { "查    看", "丢    弃", "取    消", "" };

	/** 技能X坐标 **/
	public int jinengX;
	/** 技能Y坐标 **/
	public int jinengY;
	/** 技能W坐标 **/
	public int jinengW;
	/** 技能H坐标 **/
	public int jinengH;
	private Image jmian55;
	public int jinengWidh;
	/** 重置X坐标 **/
	public int key1X;
	/** 重置Y坐标 **/
	public int key1Y;
	/** 重置W坐标 **/
	public int key1W;
	/** 重置H坐标 **/
	public int key1H;
	private Image name;

	/** 资质X坐标 **/
	public int addX;
	/** 资质Y坐标 **/
	public int addY;
	/** 资质W坐标 **/
	public int addW;
	/** 资质H坐标 **/
	public int addH;
	public int addWidh;
	/** 加资质是否成功 **/
	public boolean addSucess;
	/** 加资质choose 0 保存 1取消 **/
	public int choose;
	/** 重置后的资质 **/
	public int add;

	/**
	 * Grid cell geometry written by drawAllPet and read by getContact. itemY is the unscrolled top
	 * of the first row, so touch slot i maps to pet n + i and not to an absolute cell.
	 */
	public int itemX;
	public int itemY;
	public int itemW;
	public int itemH;
	public int hight;
	public int widh;

	/**
	 * Labels for the two reset-dialog buttons. They are created in initAdd and set back to null by
	 * freeAdd.
	 */
	private Image[] zitiImage;
	// 属性箭头
	private Image sxjt;
	// 重置
	private Image ztcz;
	// 背景
	private Image jmian00, jmian02, jmian07, jmian12, jmian122, jmian18, jmian26;
	// 头像
	private Image[] touXiang;
	// 上阵小圆印
	private Image[] canZhan;
	private Image zt86;
	private Image zt800;
	private Image zt63;
	private Image zt566;
	// 技能
	private Image skill_1, skill_2, skill_3, skill_4;
	// 第几页
	int page;
	/** 属性 **/
	private Image shuXing;
	private Image ztbaocun;
	private Image ztquxiao;

	/**
	 * init must run before initData, because initData builds portraits from the petData array that
	 * init loads. If the opening sequence has been passed but the tutorial has not been seen, this
	 * starts tutorial step 5 on the main canvas and records an analytics event.
	 */
	public Bag_BaoBao(GameBag gameBag, int whosint) {
		this.gameBag = gameBag;
		this.whosint = whosint;
		init();
		initData();
		if (NeedSaveData.isPassKaiPian() && !NeedSaveData.isPassLookTeach()) {
			gameBag.mainCanvas.teach = new Teach(gameBag.mainCanvas, 5);
			gameBag.mainCanvas.isTeach = true;
			Analytics.onEvent("新手教学2 宝宝屋完成");
		}

		changeState(0);
	}

	/**
	 * Only records the state. Neither case does any entry work, and draw and run act only in state
	 * 0.
	 */
	public void changeState(int _state) {
		state = _state;
		switch (state) {
		case 0:
			break;

		case 1:
			break;
		}
	}

	@Override
	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		petData = new PetData[SavePetData.getNum()];
		petData = SavePetData.getPetALL_OneIsChuZhan();

	}

	/**
	 * 初始化宝宝头像
	 */
	public void initAllIcon() {

		// touXiang runs in parallel with petData and shares its index. A null pet leaves a null
		// portrait, which drawAllPet skips. This must be rerun whenever petData is replaced, as
		// chooseKey does.
		touXiang = new Image[petData.length];
		for (int i = 0; i < petData.length; i++) {

			if (petData[i] != null) {
				// 将宝宝属性加在一起
				petData[i].makeAll();

				// When prop slot 5 has a count above zero, each pet is flagged as using the
				// capsule and gets its bonus through AddShuXing. Otherwise the flag is cleared.
				// xiZiZhi repeats the same step.
				if (PropData.propsNum[5] > 0) {
					petData[i].setIsUseJiaoNang(1);
					petData[i].AddShuXing(petData[i]);
				} else {
					petData[i].setIsUseJiaoNang(0);
				}

				touXiang[i] = ImageCreat.createImage(getTouXiang(petData[i]));
			}
		}
	}
	/**
	 * Value passed to the constructor and stored as given.
	 */
	public int whosint;
	
	/**
	 * 各种初始化数据
	 */
	@Override
	public void initData() {
		// Selection is reset before the images are loaded. The three deployment badges come from
		// the numbered paths zt59, zt60 and zt61.
		initMove();
		initAllIcon();
		// 初始化上阵小圆印
		canZhan = new Image[3];
		for (int i = 0; i < canZhan.length; i++) {
			canZhan[i] = ImageCreat.createImage("/ziti/zt"
					+ (i + 59) + ".png");
		}
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		djsm123 = ImageCreat.createImage("/ziti/djsm123.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		jmian122 = ImageCreat.createImage("/ui/jmian122.png");
		zt86 = ImageCreat.createImage("/ziti/zt86.png");
		zt800 = ImageCreat.createImage("/ziti/zt800.png");
		zt63 = ImageCreat.createImage("/ziti/zt63.png");
		zt566 = ImageCreat.createImage("/ziti/zt566.png");
		zt566 = ImageCreat.createImage("/ziti/zt566.png");
		ztcz = ImageCreat.createImage("/ziti/ztcz.png");
	}

	/**
	 * Returns the grid to its top: first cell selected, no scroll, no drag in progress, page 0. n
	 * and m are the first visible index and the previous selection used by touch handling.
	 */
	private void initMove() {
		index = 0;
		petMoveUp = 0;
		writDown = 0;
		writMove = 0;
		isStarMove = false;
		n = 0;
		m = 0;
		page = 0;
	}

	private Image djsm123;

	/**
	 * 初始化提示
	 */
	public void initTiShi() {
		// Opens the popup menu. It raises the prompt flag and loads the two frame images that
		// freeTiShi later releases.
		MainCanvas.isPrompt = true;
		jmian07 = ImageCreat.createImage("/ui/jmian07.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");

	}

	/**
	 * 获取宝宝头像路径
	 * 
	 * @param bu 宝宝数据
	 * @return 头像图片路径
	 */
	public String getTouXiang(PetData bu) {

		// Looks up the portrait path by the pet's id in PetDataBase.
		return PetDataBase.getPetTouXiang(bu.getPetId());
	}

	/**
	 * 初始化技能--图标
	 */
	public void initJiNeng() {
		// petDataSkill becomes the pet at the current index. freeJiNeng later frees images by
		// paths derived from it, so it must not change while the skill view is open. Skill icons
		// load only for slots whose id is not -1. The name image uses id[loop], and figure sets
		// loop to 0 before calling this, so the first slot's name is loaded.
		isJiNeng = true;
		MainCanvas.isPrompt = true;
		petDataSkill = petData[getIndexXY(index)];
		petDataDcCharacter = new DCharacter(ResManager.getDAnimat(
				PetDataBase.getPetChName(petDataSkill.getPetId()), 0));
		petDataDcCharacter.setFrameSpeed((byte) 3);
		// 未解锁技能槽的锁
		jmian26 = ImageCreat.createImage("/ui/jmian26.png");
		jmian55 = ImageCreat.createImage("/ui/jmian55.png");

		zt123 = ImageCreat.createImage("/ziti/zt123.png");
		shuXing = ImageCreat.createImage(UIData
				.getShuXingTu(petDataSkill));
		if (petDataSkill.getSkill_1() != -1) {
			skill_1 = ImageCreat.createImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_1())));
		}
		if (petDataSkill.getSkill_2() != -1) {
			skill_2 = ImageCreat.createImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_2())));
		}
		if (petDataSkill.getSkill_3() != -1) {
			skill_3 = ImageCreat.createImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_3())));
		}
		if (petDataSkill.getSkill_4() != -1) {
			skill_4 = ImageCreat.createImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_4())));
		}

		// Skill ids in slot order. Slot i in the view reads id[i].
		int id[] = new int[] { petDataSkill.getSkill_1(),
				petDataSkill.getSkill_2(), petDataSkill.getSkill_3(),
				petDataSkill.getSkill_4() };
		name = ImageCreat.createImage(UIData.getJiNengNAME(id[loop]));// 技能名称
	}

	/**
	 * 初始化加资质
	 */
	public void initAdd() {
		// choose starts at 0, so the save button is focused. The two button labels come from paths
		// zt55 and zt56.
		choose = 0;
		jmian07 = ImageCreat.createImage("/ui/jmian07.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");
		jmian18 = ImageCreat.createImage("/ui/jmian18.png");
		// 保存 取消
		ztbaocun = ImageCreat.createImage("/ziti/ztbaocun.png");
		ztquxiao = ImageCreat.createImage("/ziti/ztquxiao.png");
		zitiImage = new Image[2];
		for (int i = 0; i < zitiImage.length; i++) {
			zitiImage[i] = ImageCreat.createImage("/ziti/zt"
					+ (i + 55) + ".png");
		}

		// 属性箭头
		sxjt = ImageCreat.createImage("/ui/sxjt.png");
	}

	/**
	 * Releases nothing. Each dialog's images are freed by freeTiShi, freeJiNeng or freeAdd
	 * instead.
	 */
	@Override
	public void free() {
	}

	/**
	 * 移除提示
	 */
	public void freeTiShi() {
		// Undoes initTiShi. Clearing isPrompt here is overridden by run on the next frame if the
		// skill view is still open.
		MainCanvas.isPrompt = false;
		ImageCreat.removeImage("/ui/jmian07.png");
		ImageCreat.removeImage("/ui/jmian02.png");
		jmian07 = null;
		jmian02 = null;
	}

	/**
	 * 移除技能
	 */
	public void freeJiNeng() {
		// Paths are rebuilt from petDataSkill with the same -1 tests used in initJiNeng, so this
		// must run before petDataSkill is replaced. The pet animation's resources are dropped by
		// the pet's name.
		MainCanvas.isPrompt = false;
		petDataDcCharacter.removeAllImage();
		ResManager
				.remove(PetDataBase.getPetChName(petDataSkill.getPetId()));
		petDataDcCharacter = null;
		ImageCreat.removeImage("/ui/jmian26.png");
		jmian26 = null;
		ImageCreat.removeImage("/ui/jmian55.png");
		jmian55 = null;
		ImageCreat.removeImage("/ziti/zt123.png");
		zt123 = null;

		if (petDataSkill.getSkill_1() != -1) {
			ImageCreat.removeImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_1())));
			skill_1 = null;
		}
		if (petDataSkill.getSkill_2() != -1) {
			ImageCreat.removeImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_2())));
			skill_2 = null;
		}
		if (petDataSkill.getSkill_3() != -1) {
			ImageCreat.removeImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_3())));
			skill_3 = null;
		}
		if (petDataSkill.getSkill_4() != -1) {
			ImageCreat.removeImage("/ui_tubiao/"
					+ (UIData.skill(petDataSkill.getSkill_4())));
			skill_4 = null;
		}
	}

	/**
	 * 移除加资质
	 */
	public void freeAdd() {
		// Expects initAdd to have run first, since zitiImage is walked here. The addSucess flag
		// guards every call site.
		ImageCreat.removeImage("/ui/jmian07.png");
		ImageCreat.removeImage("/ui/jmian02.png");
		ImageCreat.removeImage("/ui/jmian18.png");
		jmian07 = null;
		jmian02 = null;
		jmian18 = null;
		for (int i = 0; i < zitiImage.length; i++) {
			ImageCreat.removeImage("/ziti/zt"
					+ (i + 55) + ".png");
		}
		zitiImage = null;
		ImageCreat.removeImage("/ui/sxjt.png");
		sxjt = null;
	}

	@Override
	public void run() {
		// Both state cases are empty. The real per-frame work is keeping isPrompt true exactly
		// while the skill view or the popup is open.
		switch (state) {
		case 0:

			break;
		case 1:

			break;

		}
		if (isJiNeng || isTiShi) {
			MainCanvas.isPrompt = true;
		} else {
			MainCanvas.isPrompt = false;
		}

	}

	/**
	 * 显示所有宝宝数据及头像
	 * 
	 * @param g
	 */
	public void drawAllPet(Graphics g) {
		// Cells are 160 wide and 155 tall in four columns, shifted by petMoveUp. num pads the last
		// row. It draws at least 12 frames: with 5 pets num becomes 12, and with 14 pets 14 % 4 =
		// 2 gives 2 + 14 = 16, so four full rows.
		g.clipRect(540, Tools.OFFSET_Y + 220, 615, 445);
		int num;
		if (petData.length % 4 != 0) {
			num = 4 - petData.length % 4;
		} else
			num = 0;

		// 不足12个时补满12个空框，否则补满最后一行
		if (petData.length < 12) {
			num = 12;
		} else {
			num += petData.length;
		}
		for (int i = 0; i < num; i++) {
			// A row is drawn only if its top, i / 4 * 155 + 227 + petMoveUp, lies between 72 and
			// 692. With petMoveUp = -465, row 3 sits at 227 and is drawn, while row 0 sits at -238
			// and is skipped.
			if (i / 4 * 155 + 205 + 22 + petMoveUp > 72
					&& i / 4 * 155 + 205 + 22 + petMoveUp < 655 + 37) {
				Tools.drawSquares(
						g,
						jmian00,
						120,
						122,
						550 + i % 4 * 160,
						Tools.OFFSET_Y + i / 4
								* 155 + 205 + 22 + petMoveUp);
			}
		}
		for (int i = 0; i < petData.length; i++) {
			if (i / 4 * 155 + 205 + 22 + petMoveUp > 72
					&& i / 4 * 155 + 205 + 22 + petMoveUp < 655 + 37) {

				// The portrait is centred on 610 + column * 160 and 288 + row * 155 plus the
				// scroll offset.
				if (touXiang[getIndexXY(i)] != null) {
					Tools.drawImage(
							g,
							touXiang[getIndexXY(i)],
							580 + 30 + i % 4
									* 160
									- touXiang[getIndexXY(i)]
											.getWidth()
									/ 2,
							220 + 68 + i / 4
									* 155 - touXiang[getIndexXY(i)].getHeight() / 2
									+ petMoveUp + Tools.OFFSET_Y, false);
				}
			}
		}
		// Pairs with the clipRect at the top. The focus ring and badges below are drawn after it.
		g.restore();

		// These fixed values are what getContact uses for hit tests. They do not include
		// petMoveUp, because a finished drag snaps the scroll to whole rows and shifts n instead.
		itemX = 550;
		itemY = Tools.OFFSET_Y + (220 + 7);
		itemW = 120;
		widh = 160;
		itemH = 122;
		hight = 155;
		// The ring follows index with the same 160 by 155 spacing as the cells. It appears only
		// when gameBag.tap_Y is 1, no popup is open and no drag is in progress.
		if (gameBag.tap_Y == 1 && !isTiShi && !isStarMove) {
			btnFocus.draw(g, 127, 128, 550 - 4 + index % 4
					* 160, Tools.OFFSET_Y + 220 + 4 + index / 4
					* 155 + petMoveUp);
		}

		// Badges sit on the first cells of the top row, one for each deployed pet as counted by
		// choosePetNum, with at most 3 because of the loop. They are hidden once the grid scrolls
		// past -82 or while dragging.
		if (petMoveUp > -72 - 10 && !isStarMove) {
			for (int i = 0; i < 3; i++) {
				if (i < (NeedSaveData.choosePetNum())) {
					Tools.drawImage(
							g,
							canZhan[i],
							580 + 30 + i
									* 160
									- canZhan[i].getWidth()
									/ 2,
							220 + 90 + petMoveUp + Tools.OFFSET_Y, false);
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		// Paint order sets the layering: the grid or skill view first, then the popup, then the
		// skill overlay and reset dialog, and the message box last so it stays on top. The stat
		// panel is skipped when no pets are saved, since it reads petData at the current index.
		switch (state) {
		case 0:
			if (isJiNeng) {
				drawJiNeng(g);
			} else {
				if (SavePetData.getNum() > 0) {
					drawAllPet(g);
					drawShuoMing(g);

				}
			}
			if (isTiShi) {
				drawTiShi(g);
			}

			if (isJiNeng) {
				// The skill-view frame is centred on 320, 420. The element icon, animation and
				// name draw only while the animation object exists, which is between initJiNeng
				// and freeJiNeng.
				Tools.drawImage(g, jmian55, 320 - (jmian55.getWidth() >> 1),
						420 - (jmian55.getHeight() >> 1) + Tools.OFFSET_Y,
						false);
				if (petDataDcCharacter != null) {
					Tools.drawImage(g, shuXing, 140, Tools.OFFSET_Y + 250,
							false);
					petDataDcCharacter.paint(g, 320, Tools.OFFSET_Y + 525, false);

					UIData.drawPetName3(g,
							(jmian55.getWidth() >> 1) + 290, Tools.OFFSET_Y + 560, petDataSkill);

				}

				if (addSucess) {
					drawAdd(g);
				}
			}

			if (msg.isShow()) {
				msg.draw(g);
			}
			break;
		case 1:
			break;

		}

	}

	private void drawShuoMing(Graphics g) {
		// Draws the selected pet's stats, then the four menu button frames and labels and the
		// reset button. drawTiShi repeats the same layout under its focus ring.
		UIData.drawPetPinZhi(g, 155, Tools.OFFSET_Y + 360,
				petData[getIndexXY(index)]);
		UIData.drawPetName1(g, 250, Tools.OFFSET_Y + 360,
				petData[getIndexXY(index)]);
		Tools.drawString(
				g,
				"属性: "

						+ UIData.getPetColor(petData[getIndexXY(index)])[1],
				160, Tools.OFFSET_Y + 390,
				0xffffff, 26, false, 0, 0);
		Tools.drawString(g, "等级: " + petData[getIndexXY(index)].getLevel(),
				350, Tools.OFFSET_Y + 390,
				0xffffff, 26, false, 0, 0);
		// At level 90 or higher the experience line shows a fixed maximum text instead of current
		// over needed.
		if (petData[getIndexXY(index)].getLevel() >= 90) {
			Tools.drawString(g, "经验: 最大值", 160,
					Tools.OFFSET_Y + 420, 0xffffff, 26, false, 0, 0);
		} else {
			Tools.drawString(g, "经验: "
					+ petData[getIndexXY(index)].getExperience() + "/"
					+ getShengJiJingYan(), 160,
					Tools.OFFSET_Y + 420, 0xffffff, 26, false, 0, 0);

		}
		Tools.drawString(
				g,
				"资质: " + petData[getIndexXY(index)].getPinZhi()
						+ "/" + getPinZhiMax(), 240, Tools.OFFSET_Y + 205,
				0xffffff, 26, false, 0, 0);

		Tools.drawString(g,
				"生命: " + petData[getIndexXY(index)].getMaxEndHP(),
				160, Tools.OFFSET_Y + 450,
				0xffffff, 26, false, 0, 0);
		Tools.drawString(g,
				"防御: " + petData[getIndexXY(index)].getMaxEndDEF(),
				350, Tools.OFFSET_Y + 450,
				0xffffff, 26, false, 0, 0);
		Tools.drawString(g,
				"攻击: " + petData[getIndexXY(index)].getMaxEndATK(),
				160, Tools.OFFSET_Y + 480,
				0xffffff, 26, false, 0, 0);
		Tools.drawString(g, "速度: "
				+ petData[getIndexXY(index)].getMaxEndSPEED(),
				350, Tools.OFFSET_Y + 420,
				0xffffff, 26, false, 0, 0);

		// 菜单按钮底框
		Tools.drawImage(g, jmian122,
				230 - jmian122.getWidth()
						/ 2 - 10, 578 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		Tools.drawImage(g, jmian122,
				420 - jmian122.getWidth()
						/ 2 - 10, 578 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		Tools.drawImage(g, jmian122,
				230 - jmian122.getWidth()
						/ 2 - 10, 633 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		Tools.drawImage(g, jmian122,
				420 - jmian122.getWidth()
						/ 2 - 10, 633 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		// 菜单按钮文字
		Tools.drawImage(g, zt86,
				220 - zt86.getWidth() / 2,
				578 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		Tools.drawImage(g, zt800,
				410 - zt86.getWidth() / 2,
				578 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		Tools.drawImage(g, zt63,
				220 - zt86.getWidth() / 2,
				633 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		Tools.drawImage(g, zt566,
				410 - zt86.getWidth() / 2,
				633 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		// 重置按钮底框
		Tools.drawImage(g, jmian12,
				330
						- jmian12.getWidth() / 2 - 10, 278
						- jmian12.getHeight() / 2 + Tools.OFFSET_Y, false);

		// 重置文字
		Tools.drawImage(g, ztcz,
				320 - ztcz.getWidth() / 2,
				278 - ztcz.getHeight() / 2 + Tools.OFFSET_Y, false);

	}

	/**
	 * Table lookup with a one-based level: level 1 reads entry 0. It is reached only for pets
	 * below level 90, through the checks in the two stat panels.
	 */
	public int getShengJiJingYan() {
		return PetExp.levelExp()[petData[getIndexXY(index)]
				.getLevel() - 1];
	}

	/**
	 * Maps quality to the aptitude cap: 1 gives 60, 2 gives 120, 3 gives 255. Any other quality
	 * gives 0, so the panel shows value/0.
	 */
	private int getPinZhiMax() {
		int pinZhiMax = 0;
		switch (petData[getIndexXY(index)].getQuality()) {
		case 1:
			pinZhiMax = 60;
			break;
		case 2:
			pinZhiMax = 120;
			break;
		case 3:
			pinZhiMax = 255;
			break;

		default:
			break;
		}
		return pinZhiMax;
	}

	/**
	 * 绘制提示菜单
	 * 
	 * @param g
	 */
	private void drawTiShi(Graphics g) {

		// 菜单按钮底框
		Tools.drawImage(g, jmian122,
				230 - jmian122.getWidth()
						/ 2 - 10, 578 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		Tools.drawImage(g, jmian122,
				420 - jmian122.getWidth()
						/ 2 - 10, 578 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		Tools.drawImage(g, jmian122,
				230 - jmian122.getWidth()
						/ 2 - 10, 633 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		Tools.drawImage(g, jmian122,
				420 - jmian122.getWidth()
						/ 2 - 10, 633 - jmian122.getHeight() / 2
						+ Tools.OFFSET_Y, false);

		// 重置按钮底框
		Tools.drawImage(g, jmian12,
				330
						- jmian12.getWidth() / 2 - 10, 278
						- jmian12.getHeight() / 2 + Tools.OFFSET_Y, false);

		// 重置文字
		Tools.drawImage(g, ztcz,
				320 - ztcz.getWidth() / 2,
				278 - ztcz.getHeight() / 2 + Tools.OFFSET_Y, false);

		// 菜单按钮文字
		Tools.drawImage(g, zt86,
				220 - zt86.getWidth() / 2,
				578 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		Tools.drawImage(g, zt800,
				410 - zt86.getWidth() / 2,
				578 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		Tools.drawImage(g, zt63,
				220 - zt86.getWidth() / 2,
				633 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		Tools.drawImage(g, zt566,
				410 - zt86.getWidth() / 2,
				633 - zt86.getHeight() / 2 + Tools.OFFSET_Y, false);

		// loop -1 rings the reset area at the top. Values 0 to 3 form a 2 by 2 grid with column
		// loop % 2 at x = 145 + 185 * column and row loop / 2 at y = 525 + 54 * row. For example,
		// loop 3 rings 330, 579.
		if (loop == -1) {
			btnFocus.draw(g, 219, 80, 426 / 2, 430 / 2);
		} else if (loop < 4) {
			btnFocus.draw(g, 155, 63, loop % 2 * 185 + 150 - 5, loop
					/ 2 * 54 + 525);
		}

		// 触屏区域
		menuX = 450 - jmian12.getWidth() / 2 - 10;
		menuY = 525 - jmian12.getHeight() / 2 + Tools.OFFSET_Y;
		menuW = 130;
		menuH = 60;
		menuHi = 50;

		menuX1 = 305 - jmian12.getWidth() / 2 - 10;
		menuY1 = 320 - jmian12.getHeight() / 2 + Tools.OFFSET_Y;
		menuW1 = 220;
		menuH1 = 120;
		menuHi1 = 120;

		menuX2 = 265 - jmian12.getWidth() / 2 - 10;
		menuY2 = 575 - jmian12.getHeight() / 2 + Tools.OFFSET_Y;
		menuW2 = 130;
		menuH2 = 60;
		menuHi2 = 50;

		menuX3 = 265 - jmian12.getWidth() / 2 - 10;
		menuY3 = 545 - jmian12.getHeight() / 2 + Tools.OFFSET_Y;
		menuW3 = 130;
		menuH3 = 60;
		menuHi3 = 50;

		menuX4 = 450 - jmian12.getWidth() / 2 - 10;
		menuY4 = 490 - jmian12.getHeight() / 2 + Tools.OFFSET_Y;
		menuW4 = 130;
		menuH4 = 60;
		menuHi4 = 50;
	}

	/**
	 * Five hit rectangles for the popup options. Each holds x, y, width, height and a per-option
	 * vertical step.
	 */
	public int menuX, menuY, menuW, menuH, menuHi;
	public int menuX1, menuY1, menuW1, menuH1, menuHi1;
	public int menuX2, menuY2, menuW2, menuH2, menuHi2;
	public int menuX3, menuY3, menuW3, menuH3, menuHi3;
	public int menuX4, menuY4, menuW4, menuH4, menuHi4;

	private Image zt123;

	/**
	 * 绘制技能界面
	 * 
	 * @param g
	 */
	private void drawJiNeng(Graphics g) {
		// The reset button's hit box key1 is taken from the zt123 label's size at its drawn
		// position, not from the larger frame behind it.
		Tools.drawSquares(g, jmian12, 240, 65, 210, 640
				- jmian12.getHeight() / 2
				+ Tools.OFFSET_Y);
		Tools.drawImage(g, zt123, 330 - zt123.getWidth() / 2,
				640 - zt123.getHeight() / 2 + Tools.OFFSET_Y, false);
		key1X = 330 - zt123.getWidth() / 2;
		key1Y = 640 - zt123.getHeight() / 2 + Tools.OFFSET_Y;
		key1W = zt123.getWidth();
		key1H = zt123.getHeight();
		// 属性
		drawKuang(g);
		drawPetShuXing(g);
		drawMiaoShu(g);
		// 技能背景
		for (int i = 0; i < 4; i++) {
			// Skill slots are 152 apart starting at x 573. Their geometry is stored below for
			// keyJiNeng's touch test. No ring is drawn for loop -1 or while the reset dialog is
			// open.
			Tools.drawSquares(g, jmian00, 120, 122, 573 + i
					* 152, Tools.OFFSET_Y + 430);
			if (i == loop && !addSucess) {
				btnFocus.draw(g, 126, 128, 570 + i * 152,
						Tools.OFFSET_Y + 427);
			}
		}
		jinengX = 573;
		jinengY = Tools.OFFSET_Y + 430;
		jinengW = 120;
		jinengH = 122;
		jinengWidh = 152;
		drawSkillTu(g);

		// 未解锁的技能槽上锁
		for (int i = 0; i < 2 - petDataSkill.getUnlockSkill(); i++) {
			Tools.drawImage(g, jmian26,
					1089 - i * 152 - jmian26.getWidth() / 2,
					640 - 149 - jmian26.getHeight() / 2 + Tools.OFFSET_Y, false);
		}
	}

	/**
	 * 加资质显示
	 * 
	 * @param g
	 */
	private void drawAdd(Graphics g) {
		// The save and cancel hit boxes are 405 apart. Stat rows are HP, attack, defence and
		// speed, each 55 below the previous one starting at 280.
		Tools.drawSquares(g, jmian07, 715, 530, 305, Tools.OFFSET_Y + 150);
		Tools.drawSquares(g, jmian02, 663, 388, 327, Tools.OFFSET_Y + 170);

		Tools.drawSquares(g, jmian18, 663, 87, 327, Tools.OFFSET_Y + 566);

		for (int i = 0; i < zitiImage.length; i++) {
			Tools.drawImage(g, jmian12, 455 - jmian12.getWidth() / 2 + i
					* 405, 608 - jmian12.getHeight() / 2 + Tools.OFFSET_Y,
					false);
			Tools.drawImage(g, zitiImage[i], 455 - zitiImage[i].getWidth()
					/ 2 + i * 405, 608 - zitiImage[i].getHeight() / 2
					+ Tools.OFFSET_Y, false);
		}

		addX = 455 - jmian12.getWidth() / 2;
		addY = 608 - jmian12.getHeight() / 2 + Tools.OFFSET_Y;
		addW = jmian12.getWidth();
		addH = jmian12.getHeight();
		addWidh = 405;

		int[] natrue_new = new int[] { HP_new, ATk_new, DEF_new, Sp_new };
		int[] natrue_old = new int[] { HP_old, ATK_old, DEF_old, SP_old };
		String[] natrue = new String[] { "体质由", "攻击由", "防御由", "速度由" };
		int color = 0;
		for (int i = 0; i < 4; i++) {
			// The == test holds because upOrDown returns this same string constant. Only HP
			// decides the result, so all four new values share one colour.
			if (upOrDown() == "下降") {
				color = 16720128;
			} else {
				color = 65280;
			}

			Tools.drawImage(g, sxjt, 698 - sxjt.getWidth() / 2, 300
					- sxjt.getHeight() / 2 + i * 55 + Tools.OFFSET_Y, false);

			// 新
			Tools.drawString(g, natrue_new[i] + "", 765, i * 55 + 280
					+ Tools.OFFSET_Y, color, 35, false, 0, 1);

			// 旧
			Tools.drawString(g, natrue_old[i] + "", 635, i * 55 + 280
					+ Tools.OFFSET_Y, 0, 35, false, 0, 1);

			// 文字
			Tools.drawString(g, natrue[i], 490, i * 55 + 280 + Tools.OFFSET_Y,
					0, 35, false, 0);
		}

		Tools.drawString(g, "资质重置为：", MainMIDlet.WIDTH / 2 - 10, 210
				+ Tools.OFFSET_Y, 0, 35, false, 0, 1);

		// add is the aptitude rolled when the reset was confirmed. It is shown in the same colour
		// as the new stats.
		Tools.drawString(g, add + "", 735, 210 + Tools.OFFSET_Y, color, 35,
				false, 0);

		Tools.drawImage(g, jmian12, 454 - jmian12.getWidth() / 2, 556, 0);
		Tools.drawImage(g, jmian12, 760, 556, 0);

		// 保存
		Tools.drawImage(g, ztbaocun,
				450 - ztbaocun.getWidth() / 2, 590
						- ztbaocun.getHeight() / 2, 0);

		// 取消
		Tools.drawImage(g, ztquxiao,
				290 - ztquxiao.getWidth() / 2 + 570, 590
						- ztquxiao.getHeight() / 2, 0);

		// The ring moves 400 to the right when choose is 1.
		btnFocus.draw(g, 215, 75, choose * 400 + 350, 550);

	}

	/**
	 * 根据生命前后值对比判断显示上升或下降
	 */
	public String upOrDown() {
		// 下降
		if (HP_old > HP_new) {
			return "下降";
		}
		return "增长";
	}

	/**
	 * 属性框
	 * 
	 * @param g
	 */
	private void drawKuang(Graphics g) {
		// 属性框
		Tools.drawSquares(g, jmian00, 586, 190, 573, Tools.OFFSET_Y + 225);
		// 说明框
		Tools.drawSquares(g, jmian00, 586, 110, 573, Tools.OFFSET_Y + 563);
	}

	/**
	 * 技能属性
	 * 
	 * @param g
	 */
	private void drawPetShuXing(Graphics g) {

		// Mixes petDataSkill and petData at the current index. initJiNeng set petDataSkill from
		// that entry, and keyJiNeng never changes index, so both refer to the same pet while the
		// view is open.
		Tools.drawString(g, "品质:", 590, Tools.OFFSET_Y + 235, 0xffffff,
				26, false, 0, 0);

		// 品质
		UIData.drawPetPinZhi(g, 690, Tools.OFFSET_Y
				+ 237, petDataSkill);

		// 绘制属性
		Tools.drawString(
				g,
				"属性: "

						+ UIData.getPetColor(petDataSkill)[1],
				800, Tools.OFFSET_Y + 235, 0xffffff, 26, false, 0, 0);

		// 绘制等级
		Tools.drawString(g, "等级: " + petDataSkill.getLevel(), 980,
				Tools.OFFSET_Y + 235, 0xffffff, 26, false, 0, 0);

		// 绘制经验
		if (petData[getIndexXY(index)].getLevel() >= 90) {
			Tools.drawString(g, "经验: 最大值", 590, Tools.OFFSET_Y + 275,
					0xffffff, 26, false, 0, 0);
		} else {
			Tools.drawString(g, "经验: " + petDataSkill.getExperience() + "/"
					+ getShengJiJingYan(), 590, Tools.OFFSET_Y + 275,
					0xffffff, 26, false, 0, 0);
		}
		// 绘制资质
		Tools.drawString(g,
				"资质: " + petDataSkill.getPinZhi() + "/" + getPinZhiMax(),
				870, Tools.OFFSET_Y + 275, 0x009aff, 26, false, 0, 0);

		// 绘制生命
		Tools.drawString(g,
				"生命: " + petData[getIndexXY(index)].getMaxEndHP(),
				590, Tools.OFFSET_Y + 315, 0xffffff, 26, false, 0, 0);
		// 绘制防御
		Tools.drawString(g,
				"防御: " + petData[getIndexXY(index)].getMaxEndDEF(),
				870, Tools.OFFSET_Y + 315, 0xffffff, 26, false, 0, 0);
		// 绘制攻击
		Tools.drawString(g,
				"攻击: " + petData[getIndexXY(index)].getMaxEndATK(),
				590, Tools.OFFSET_Y + 355, 0xffffff, 26, false, 0, 0);
		// 绘制速度
		Tools.drawString(g,
				"速度: " + petData[getIndexXY(index)].getMaxEndSPEED(),
				870, Tools.OFFSET_Y + 355, 0xffffff, 26, false, 0, 0);
	}

	/**
	 * 技能图标
	 * 
	 * @param g
	 */
	private void drawSkillTu(Graphics g) {

		// Icons are centred at 633 plus 152 per slot and 491 vertically. Slots 3 and 4 are painted
		// only if unlockSkill reports them open.
		if (skill_1 != null)
			Tools.drawImage(g, skill_1,
					633 - skill_1.getWidth() / 2 + 0,
					491 - skill_1.getHeight() / 2 + Tools.OFFSET_Y, false);
		if (skill_2 != null)
			Tools.drawImage(g, skill_2,
					633 - skill_2.getWidth() / 2 + 152,
					491 - skill_2.getHeight() / 2 + Tools.OFFSET_Y, false);
		if (skill_3 != null && petDataSkill.unlockSkill(2))
			Tools.drawImage(g, skill_3,
					633 - skill_3.getWidth() / 2 + 304,
					491 - skill_3.getHeight() / 2 + Tools.OFFSET_Y, false);
		if (skill_4 != null && petDataSkill.unlockSkill(3))
			Tools.drawImage(g, skill_4,
					633 - skill_4.getWidth() / 2 + 456,
					491 - skill_4.getHeight() / 2 + Tools.OFFSET_Y, false);

	}

	/**
	 * A locked slot shows the unlock hint. When loop is -1 the reset button has focus and slot 0's
	 * text is shown. A slot with id -1 shows the description lookup for -1 without the name line.
	 * The name line needs the name image that keyJiNeng reloads on each move.
	 */
	public void drawMiaoShu(Graphics g) {

		int id[] = new int[] { petDataSkill.getSkill_1(),
				petDataSkill.getSkill_2(), petDataSkill.getSkill_3(),
				petDataSkill.getSkill_4() };
		// 未解锁
		String str = "";
		if (petDataSkill.unlockSkill(loop) == false) {
			str = "此技能栏未解锁不能领悟技能(再次点击解锁技能槽)";
			Tools.drawString(g, str, 590, Tools.OFFSET_Y + 575, 550, 40,
					0xffffff, 26, false, 0);

		} else {

			// 解锁
			if (loop == -1) {
				str = UIData.skillMiaoShu(id[0]);
				StringBuffer stringMiaoShu = new StringBuffer();
				stringMiaoShu.append("描述：").append(str);

				if (id[0] != -1) {
					if (name != null) {
						Tools.drawString(g, "技能名称:", 590, Tools.OFFSET_Y + 575,
								500, 40, 0xffffff, 26, false, 0);
						Tools.drawImage(g, name, 750, Tools.OFFSET_Y + 575,
								false);
						Tools.drawString(g, stringMiaoShu.toString(), 590,
								Tools.OFFSET_Y + 620, 0xffffff, 26, false, 0);
					}
				} else
					Tools.drawString(g, str, 590, Tools.OFFSET_Y + 595, 0xffffff, 26,
							false, 0);

			} else {
				str = UIData.skillMiaoShu(id[loop]);
				StringBuffer stringMiaoShu = new StringBuffer();
				if (id[loop] != -1) {
					stringMiaoShu.append("描述：").append(str);

					if (name != null) {
						Tools.drawString(g, "技能名称:", 590, Tools.OFFSET_Y + 575,
								500, 40, 0xffffff, 26, false, 0);
						Tools.drawImage(g, name, 750, Tools.OFFSET_Y + 575,
								false);

						Tools.drawString(g, stringMiaoShu.toString(), 590,
								Tools.OFFSET_Y + 620, 0xffffff, 26, false, 0);
					}
				} else
					Tools.drawString(g, str, 590, Tools.OFFSET_Y + 595, 0xffffff, 26,
							false, 0);
			}
		}

	}

	/**
	 * Touch entry point. An open message box takes every event. The skill view's back control is
	 * handled inside keyJiNeng.
	 */
	public void keyDown(MotionEvent keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}

	}

	/**
	 * BACK closes one layer at a time, checking the reset dialog first, then the skill view, then
	 * the popup. Only when none is open does focus go back to the bag through focusState 0. Other
	 * keys go to the message box while it shows.
	 */
	@Override
	public void keyDown(int keyCode) {
		// 返回键
		if (keyCode == 4 && !msg.isShow()) {
			MainCanvas.playClickSound();
			if (addSucess) {
				addSucess = false;
				freeAdd();
			} else {
				if (isJiNeng) {
					isJiNeng = false;
					freeJiNeng();
				} else if (isTiShi) {
					freeTiShi();
					isTiShi = false;
					loop = 0;
				} else {
					gameBag.focusState = 0;
				}
			}
		} else if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}
	}

	@Override
	public void keyUp(int keyCode) {

	}

	/**
	 * Key 23 confirms. Type 1 boxes are closed on event 0. For type 2 boxes, cmdID 0 is the
	 * confirm choice, and event 10 releases a pet, 20 unlocks a slot, 30 resets aptitude and 40
	 * opens the shop. Other keys go to msg.key to move its selection.
	 */
	private void msgKey(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						// 确定
						msg.closeMsg();
						// 宝宝放生
						chooseKey();

					} else {
						msg.closeMsg();
						// 取消
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						// 确定
						msg.closeMsg();
						// 解锁技能栏
						initPet();
						cutProp(PropData.jiNengCang);
					} else {
						msg.closeMsg();
						// 取消
					}
				} else if (msg.getMsgEvent() == 30) {
					if (msg.getCmdID() == 0) {
						// 确定
						msg.closeMsg();
						// The new aptitude only previews here: getOld reads the current aptitude
						// and getNew reads add. Nothing is stored until xiZiZhi runs from the save
						// button, but the crystals are taken now. A roll of 0 is shown and stored
						// as 1.
						addSucess = true;
						initAdd();
						add = petDataSkill.addPinZhi();

						if (add == 0) {
							add = 1;
						}
						// 旧
						getOld();
						// 新
						getNew();
						cutProp(PropData.chongZhiGuo);
					} else {
						msg.closeMsg();
					}// 取消
				} else if (msg.getMsgEvent() == 40) {
					if (msg.getCmdID() == 0) {
						// 去往商店
						msg.closeMsg();
						// Leaves the page for screen 3 of the main canvas, which the comment above
						// names as the shop.
						gameBag.mainCanvas.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(keyCode);
		}
	}

	/**
	 * Same event handling as the key version, but only for touches that msg.isOnButton accepts.
	 * Other touches are ignored while the box shows.
	 */
	private void msgKey(MotionEvent keyCode) {
		if (msg.isOnButton(keyCode)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						// 确定
						msg.closeMsg();
						// 宝宝放生
						chooseKey();

					} else {
						msg.closeMsg();
						// 取消
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						// 确定
						msg.closeMsg();
						// 解锁技能栏
						initPet();
						cutProp(PropData.jiNengCang);
					} else {
						msg.closeMsg();
						// 取消
					}
				} else if (msg.getMsgEvent() == 30) {
					if (msg.getCmdID() == 0) {
						// 确定
						msg.closeMsg();
						addSucess = true;
						initAdd();
						add = petDataSkill.addPinZhi();

						if (add == 0) {
							add = 1;
						}
						// 旧
						getOld();
						// 新
						getNew();
						cutProp(PropData.chongZhiGuo);
					} else {
						msg.closeMsg();
					}// 取消
				} else if (msg.getMsgEvent() == 40) {
					if (msg.getCmdID() == 0) {
						// 去往商店
						msg.closeMsg();
						gameBag.mainCanvas.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	/**
	 * Raises the unlock count by one, from 0 to 1 or from 1 to 2. At 2 it stays unchanged, but the
	 * save still runs.
	 */
	private void initPet() {
		// 解锁下一个技能栏
		if (petDataSkill.getUnlockSkill() == 0) {
			petDataSkill.setUnlockSkill(1);
		} else if (petDataSkill.getUnlockSkill() == 1) {
			petDataSkill.setUnlockSkill(2);
		}
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.start();
	}

	/**
	 * 扣除水晶
	 */
	private void cutProp(int jinBi) {
		// The price is passed as a positive amount and subtracted through addMoney, then a save is
		// started.
		NeedSaveData.addMoney(-jinBi);
		MainCanvas.saveData.start();
	}

	/**
	 * 放生操作
	 */
	private void chooseKey() {
		// The list is reloaded after removal so the deleted pet disappears, and the portraits are
		// rebuilt to match the new array. initMove then puts the selection on the first cell,
		// because the old index may now be past the end.
		SavePetData.removeByOnePet(petData[getIndexXY(index)]);
		petData = SavePetData.getPetALL_OneIsChuZhan();

		// 初始化宝宝头像
		initAllIcon();
		// 刷新所有数据
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.start();
		initMove();
		msg.setMsg("放生成功", (byte) 1, 0);
		msg.showMsg();
	}

	/**
	 * 触屏事件分发
	 */
	private void mainKey(MotionEvent keyCode) {
		// Checks the reset dialog first, then the skill view, then the plain grid, and sends input
		// to the popup last, so only the topmost layer gets input.
		if (addSucess) {
			keyAdd(keyCode);
		} else {
			if (isJiNeng) {
				keyJiNeng(keyCode);
			} else if (!isTiShi) {
				mainKeyOther(keyCode);

			} else {
				keyTISHI(keyCode);
			}
		}
	}

	private void mainKey(int keyCode) {
		if (addSucess) {
			keyAdd(keyCode);
		} else {
			if (isJiNeng) {
				keyJiNeng(keyCode);
			} else if (!isTiShi) {
				mainKeyOther(keyCode);

			} else {
				keyTISHI(keyCode);
			}
		}
	}

	/**
	 * 加资质 --未做
	 */
	private void keyChongZhi(int keyCode) {

	}

	/**
	 * 主按键
	 */
	private void mainKeyOther(int keyCode) {
		// A page is 12 cells, three rows, scrolled by -465 (-207 - 78 - 180) per page. For
		// example, UP from index 13 on page 1: 13 is not above 15, so the page becomes 0, index 9
		// and offset 0. UP from the top row of page 0 returns focus to the bag. DOWN moves only if
		// a pet exists four cells below.
		switch (keyCode) {
		case 4: // BACK
			MainCanvas.playClickSound();
			break;
		case 19: // UP
			MainCanvas.playQieHuan();
			if (index > page * 12 + 3) {
				index -= 4;
			} else {
				if (page > 0) {
					page--;
					index -= 4;
					petMoveUp = page * (-207 - 78 - 180);

				} else {
					gameBag.focusState = 0;
				}
			}

			break;
		case 20: // DOWN
			MainCanvas.playQieHuan();
			if (index + 4 < petData.length) {
				if (index < page * 12 + 8) {
					index += 4;
				} else {
					{
						// DOWN from the third row of a page, for example index 9 with 14 pets,
						// turns to page 1, index 13, offset -465.
						page++;
						index += 4;
						petMoveUp = page * (-207 - 78 - 180);
					}
				}
			}
			break;
		case 21: // LEFT
			MainCanvas.playQieHuan();
			if (index > page * 12) {
				index--;
			} else {
				if (page > 0) {
					page--;
					index--;
					petMoveUp = page * (-207 - 78 - 180);
				}
			}
			break;
		case 22: // right
			MainCanvas.playQieHuan();
			if (index < petData.length - 1) {
				if (index < page * 12 + 11) {
					index++;
				} else {
					{
						page++;
						index++;
						petMoveUp = page * (-207 - 78 - 180);
					}
				}
			}
			break;
		// Opens the popup with loop -1, so the reset area is focused first.
		case 23: // OK
			MainCanvas.playClickSound();
			isTiShi = true;
			loop = -1;
			initTiShi();
			System.out.println("1");
			break;
		}
	}

	/**
	 * Touch coordinates are divided by the screen scale to get layout coordinates. Dragging is
	 * possible only with more than 12 pets and starts after 10 units of movement. The offset is
	 * the drag distance plus writMove, the offset where the last drag ended. It is clamped between
	 * 0 and -(rows * 155 - 465), with rows rounded up. With 14 pets that is -(620 - 465) = -155.
	 */
	private void mainKeyOther(MotionEvent keyCode) {

		x = keyCode.getX() / MainMIDlet.scaleX;
		y = keyCode.getY() / MainMIDlet.scaleY;

		if (keyCode.getAction() == MotionEvent.ACTION_DOWN) {
			writDown = y;
		}
		if (keyCode.getAction() == MotionEvent.ACTION_MOVE) {
			if (petData.length > 12) {
				if (Math.abs(y - writDown) >= 10) {
					isStarMove = true;
					petMoveUp = (int) (y - writDown + writMove);
					if (petMoveUp >= 0) {
						petMoveUp = 0;
					}
					int num3 = petData.length % 4;
					int num2 = petData.length / 4;
					if (num3 == 0) {
						if (-petMoveUp + 465 >= num2 * 155) {
							petMoveUp = -num2 * 155 + 465;
						}
					} else {
						if (-petMoveUp + 465 >= (num2 + 1) * 155) {
							petMoveUp = -(num2 + 1) * 155 + 465;
						}
					}
				}
			}
		} else if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			// Integer division snaps the offset toward zero to a whole row, for example -300 to
			// -155. The first visible pet n then becomes rows scrolled times 4, here 4, and the
			// selection moves to it so slot hits line up.
			if (isStarMove) {
				index = Math.abs(petMoveUp) / 155 * 4;
				n = index;
				petMoveUp = petMoveUp / 155 * 155;

				writMove = petMoveUp;
				isStarMove = false;
			} else {
				// A tap on the already selected cell opens the popup. A tap on an empty cell past
				// the list puts the previous selection m back.
				for (int i = 0; i < 12; i++) {
					if (getContact(i, this.x, this.y)) {
						if (index == n + i) {
							MainCanvas.playClickSound();
							isTiShi = true;
							loop = -1;
							initTiShi();
						} else {
							m = index;
							index = n + i;
							if (index >= petData.length) {
								index = m;
							} else {
								MainCanvas.playClickSound();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Taps lower than 710 never match. Bounds are strict, so edge pixels miss. Box 5, for example,
	 * is column 1, row 1: x from itemX + 160 and y from itemY + 155.
	 */
	public boolean getContact(int box, float contactX, float contactY) {

		if (contactY <= (710)) {

			int x = this.itemX + box % 4 * this.widh;
			int y = this.itemY + box / 4 * this.hight;

			if (contactX > x && contactX < x + this.itemW) {
				if (contactY > y && contactY < y + this.itemH) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the index unchanged. Grid position and petData index are the same.
	 */
	public int getIndexXY(int index) {
		return index;
	}

	/**
	 * 提示框操作
	 */
	private void keyTISHI(int keyCode) {
		// The popup options are -1 at the top and 0 to 3 in a 2 by 2 grid. UP from row 0 reaches
		// -1 and DOWN from -1 reaches 0. LEFT and RIGHT step linearly, so RIGHT from 1 goes to 2.
		// BACK sets loop to 3 first so that figure only plays a sound.
		MainCanvas.playClickSound();
		System.out.println("3");
		switch (keyCode) {
		case 4: // BACK
			MainCanvas.playClickSound();
			loop = 3;
			freeTiShi();
			figure();
			isTiShi = false;
			loop = 0;
			break;
		case 19: // UP
			if (loop > 1) {
				loop -= 2;
			} else if (loop > -1) {

				loop = -1;

			}
			break;
		case 20: // DOWN
			MainCanvas.playQieHuan();
			if (loop < 0) {
				loop = 0;
			} else if (loop < 2) {
				loop += 2;
			}
			break;
		case 21: // LEFT
			MainCanvas.playQieHuan();
			if (loop > 0) {
				loop--;
			}
			break;
		case 22: // right
			MainCanvas.playQieHuan();
			if (loop < 3) {
				loop++;
			}
			break;

		case 23: // OK
			MainCanvas.playClickSound();
			Log.e("loop1=======", "" + loop);
			// Each option closes the popup and then runs figure with the current loop. Options -1
			// and 0 leave loop at -1, so the skill view opens with the reset button focused. The
			// others leave it at 0.
			switch (loop) {
			case -1:
				freeTiShi();
				figure();
				isTiShi = false;
				loop = -1;
				break;
			case 0:
				freeTiShi();
				figure();
				isTiShi = false;
				loop = -1;
				break;
			case 1:
				freeTiShi();
				figure();
				isTiShi = false;
				loop = 0;
				break;
			case 2:
				freeTiShi();
				figure();
				isTiShi = false;
				loop = 0;
				break;
			case 3:
				freeTiShi();
				figure();
				isTiShi = false;
				loop = 0;
				break;

			}
			break;
		}

	}

	/**
	 * Uses the rectangles saved by drawTiShi, offset by the option number times its step. For
	 * example, option 3's area starts at menuY4 + 150. A release outside every area leaves the
	 * popup open.
	 */
	private void keyTISHI(MotionEvent keyCode) {

		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {

			for (int i = -1; i < 4; i++) {
				if (i == -1) {
					if (x > menuX1 && x < menuX1 + menuW1
							&& y > menuY1 + menuHi1 * i
							&& y < menuY1 + menuHi1 * i + menuH1) {
						MainCanvas.playClickSound();
						loop = i;
						freeTiShi();
						figure();
						isTiShi = false;
						loop = -1;
					}
				} else if (i == 0) {
					if (x > menuX2 && x < menuX2 + menuW2
							&& y > menuY2 + menuHi2 * i
							&& y < menuY2 + menuHi2 * i + menuH2) {
						MainCanvas.playClickSound();
						loop = i;
						freeTiShi();
						figure();
						isTiShi = false;
						loop = -1;
					}
				} else if (i == 1) {
					if (x > menuX && x < menuX + menuW && y > menuY + menuHi
							* i
							&& y < menuY + menuHi * i + menuH) {
						MainCanvas.playClickSound();
						loop = i;
						freeTiShi();
						figure();
						isTiShi = false;
						loop = 0;
					}
				} else if (i == 2) {
					if (x > menuX3 && x < menuX3 + menuW3
							&& y > menuY3 + menuHi3 * i
							&& y < menuY3 + menuHi3 * i + menuH3) {
						MainCanvas.playClickSound();
						loop = i;
						freeTiShi();
						figure();
						isTiShi = false;
						loop = 0;
					}
				} else if (i == 3) {
					if (x > menuX4 && x < menuX4 + menuW4
							&& y > menuY4 + menuHi4 * i
							&& y < menuY4 + menuHi4 * i + menuH4) {
						MainCanvas.playClickSound();
						loop = i;
						freeTiShi();
						figure();
						isTiShi = false;
						loop = 0;
					}
				}
			}
		}
	}

	/**
	 * 选择技能
	 */
	private void keyJiNeng(int keyCode) {
		// LEFT or UP from slot 0 moves to -1, the reset button, and keeps the current name image.
		// From other slots it frees the old name and loads the new one. RIGHT or DOWN loads the
		// name of the next slot, so from -1 it loads slot 0's name.
		int id[] = new int[] { petDataSkill.getSkill_1(),
				petDataSkill.getSkill_2(), petDataSkill.getSkill_3(),
				petDataSkill.getSkill_4() };
		MainCanvas.playClickSound();
		switch (keyCode) {
		case 4: // BACK
			MainCanvas.playClickSound();
			break;
		case 21: // LEFT
		case 19: // UP
			MainCanvas.playQieHuan();
			if (loop > 0) {
				ImageCreat.removeImage(UIData.getJiNengNAME(id[loop]));
				name = null;
				loop--;
				name = ImageCreat.createImage(UIData.getJiNengNAME(id[loop]));
			} else {
				loop = -1;
			}
			break;
		case 20: // DOWN
		case 22: // RIGHT
			MainCanvas.playQieHuan();
			if (loop < 3) {
				loop++;
				name = ImageCreat.createImage(UIData.getJiNengNAME(id[loop]));
			}
			break;
		case 23: // OK
			MainCanvas.playClickSound();
			switch (loop) {
			case -1:// 重置资质
				do_chongZhi();
				break;
			case 2:// 解锁技能栏
			case 3:

				// Slot 2 counts as locked while the unlock count is 0, and slot 3 while it is at
				// most 1. With enough crystals the key path unlocks straight away, without the
				// confirmation that the touch path asks for through event 20.
				if (petDataSkill.getUnlockSkill() == 0 && loop >= 2
						|| (petDataSkill.getUnlockSkill() == 1 && loop >= 3)) {

					if (NeedSaveData.getJinBi() >= PropData.jiNengCang) {
						initPet();
						cutProp(PropData.jiNengCang);
					} else {
						// The box text is empty and the price message is drawn by the attached
						// DrawAble instead. Event 40 makes a confirm go to the shop.
						msg.setMsg("", (byte) 2, 40);

						msg.addDrawAble(new DrawAble() {
							@Override
							public void draw(Graphics g) {
								Tools.drawString(
										g,
										"解锁技能槽需要"
												+ PropData.jiNengCang
												+ "水晶\n水晶不足,是否购买 ",
										547,
										310,
										340, 9896218, 35);

							}
						});
						msg.showMsg();
					}
				}
				break;

			}

			break;
		}
	}

	/**
	 * With enough crystals for the reset price, this asks for confirmation through event 30.
	 * Otherwise it offers the shop through event 40.
	 */
	private void do_chongZhi() {
		if (NeedSaveData.getJinBi() >= PropData.chongZhiGuo) {
			msg.setMsg("是否消耗" + PropData.chongZhiGuo + "水晶重置萌兽资质",
					(byte) 2, 30);
			// The reset waits for the answer through event 30.
			msg.showMsg();
		} else {
			// 提示购买
			msg.setMsg("重置资质需要" + PropData.chongZhiGuo + "水晶\n"
					+ "水晶不足,是否购买", (byte) 2, 40);
			msg.showMsg();
		}
	}

	/**
	 * 触屏按键-- 选择技能
	 */
	private void keyJiNeng(MotionEvent keyCode) {
		// A hit on the bag's back control closes the skill view. The first tap on a slot selects
		// it and reloads its name. A second tap on the selected slot, if locked, asks to unlock
		// through event 20, or offers the shop through event 40 when crystals are short.
		int id[] = new int[] { petDataSkill.getSkill_1(),
				petDataSkill.getSkill_2(), petDataSkill.getSkill_3(),
				petDataSkill.getSkill_4() };
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;

		key1W = zt123.getWidth();
		key1H = zt123.getHeight();
		if (gameBag.drawBack != null) {
			if (gameBag.drawBack.isKeyDown(keyCode)) {
				MainCanvas.playClickSound();
				isJiNeng = false;
				freeJiNeng();
			}
		}

		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < 4; i++) {
				if (x > jinengX + jinengWidh * i
						&& x < jinengX + jinengWidh * i + jinengW) {
					if (y > jinengY && y < jinengY + jinengH) {
						if (loop != i) {
							MainCanvas.playClickSound();
							if (i < loop) {

								ImageCreat
										.removeImage(UIData
												.getJiNengNAME(id[loop]));
								name = null;
								loop = i;
								name = ImageCreat
										.createImage(UIData
												.getJiNengNAME(id[loop]));

							} else {
								loop = i;
								name = ImageCreat
										.createImage(UIData
												.getJiNengNAME(id[loop]));
							}
						} else {
							if (petDataSkill.getUnlockSkill() == 0
									&& loop >= 2
									|| (petDataSkill.getUnlockSkill() == 1 && loop >= 3)) {

								if (NeedSaveData.getJinBi() >= PropData.jiNengCang) {
									msg.setMsg("是否消耗" + PropData.jiNengCang
											+ "水晶解锁技能槽", (byte) 2,
											20);
									msg.showMsg();
								} else {
									msg.setMsg("解锁技能槽需要"
											+ PropData.jiNengCang + "水晶\n"
											+ "水晶不足,是否购买",
											(byte) 2, 40);
									msg.showMsg();
								}
							}
						}
					}
				}

			}

			// The reset button's touch path behaves like do_chongZhi, using the key1 box saved by
			// drawJiNeng.
			if (x > key1X && x < key1X + key1W) {
				if (y > key1Y && y < key1Y + key1H) {

					if (NeedSaveData.getJinBi() >= PropData.chongZhiGuo) {
						msg.setMsg("是否消耗" + PropData.chongZhiGuo + "水晶重置萌兽资质",
								(byte) 2, 30);
						msg.showMsg();
						return;
					}
					// 提示购买
					msg.setMsg("重置资质需要" + PropData.chongZhiGuo + "水晶\n"
							+ "水晶不足,是否购买", (byte) 2, 40);
					msg.showMsg();
				}
			}
		}
	}

	/**
	 * 触屏按键--加资质
	 */
	private void keyAdd(MotionEvent keyCode) {
		// The save button (i = 0) applies the rolled aptitude. The cancel button only closes.
		// Either one ends the dialog and frees its images.
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < 2; i++) {
				if (x > addX + addWidh * i && x < addX + addWidh * i + addW) {
					if (y > addY && y < addY + addH) {
						MainCanvas.playClickSound();
						choose = i;
						switch (choose) {
						case 0:
							xiZiZhi();
							break;

						}
						addSucess = false;
						freeAdd();
					}

				}
			}
		}
	}

	/**
	 * 按键--加资质
	 */
	private void keyAdd(int keyCode) {
		// LEFT or UP picks save and RIGHT or DOWN picks cancel. BACK closes without applying, so
		// the crystals already spent are not returned.
		switch (keyCode) {
		case 4: // BACK
			addSucess = false;
			freeAdd();
			break;
		case 21: // LEFT
		case 19: // UP
			MainCanvas.playQieHuan();
			choose = 0;
			break;
		case 22: // RIGHT
		case 20: // DOWN
			MainCanvas.playQieHuan();
			choose = 1;
			break;
		case 23: // OK
			MainCanvas.playClickSound();
			switch (choose) {
			case 0:
				xiZiZhi();
				break;

			}
			addSucess = false;
			freeAdd();

			break;
		}
	}

	/**
	 * 洗资质
	 */
	public void xiZiZhi() {

		// Stores the rolled aptitude, recomputes totals with makeAll and starts a save. It then
		// repeats the capsule bonus step from initAllIcon, since makeAll recomputes the totals.
		petDataSkill.setPinZhi(add);
		petDataSkill.makeAll();
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.start();
		if (PropData.propsNum[5] > 0) {
			// 使用胶囊
			petDataSkill.setIsUseJiaoNang(1);
			petDataSkill.AddShuXing(petDataSkill);
		} else {
			petDataSkill.setIsUseJiaoNang(0);
		}

	}

	/**
	 * 计算重置前属性
	 */
	public void getOld() {
		// Each stat is base * 2 * level / 100 + level + 10 + zooid value / xiShu + aptitude / 6,
		// scaled by count / 10, all in integer division. For example, base 50, level 20, zooid 0,
		// aptitude 60 and count 10 give 20 + 20 + 10 + 0 + 10 = 60, then 60 * 10 / 10 = 60.
		HP_old = petDataSkill.getHabitus() * 2 * petDataSkill
				.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidHP() / petDataSkill.xiShu
				+ petDataSkill.getPinZhi() / 6;
		HP_old = (HP_old * petDataSkill.getCount()) / 10;

		ATK_old = petDataSkill.getAssault() * 2 * petDataSkill
				.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidATK() / petDataSkill.xiShu
				+ petDataSkill.getPinZhi() / 6;
		ATK_old = (ATK_old * petDataSkill.getCount()) / 10;

		DEF_old = petDataSkill.getDefense() * 2 * petDataSkill
				.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidDEF() / petDataSkill.xiShu
				+ petDataSkill.getPinZhi() / 6;
		DEF_old = (DEF_old * petDataSkill.getCount()) / 10;

		SP_old = petDataSkill.getAgile() * 2 * petDataSkill
				.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidSPEED() / petDataSkill.xiShu
				+ petDataSkill.getPinZhi() / 6;
		SP_old = (SP_old * petDataSkill.getCount()) / 10;

	}

	/**
	 * 计算重置后属性
	 */
	public void getNew() {
		// Same formula as getOld with the rolled add in place of the current aptitude, so only the
		// last term changes. In the getOld example, add = 120 gives 70 instead of 60.
		HP_new = petDataSkill.getHabitus() * 2
				* petDataSkill.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidHP() / petDataSkill.xiShu
				+ add / 6;
		HP_new = (HP_new * petDataSkill.getCount()) / 10;

		ATk_new = petDataSkill.getAssault() * 2
				* petDataSkill.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidATK() / petDataSkill.xiShu
				+ add / 6;
		ATk_new = (ATk_new * petDataSkill.getCount()) / 10;

		DEF_new = petDataSkill.getDefense() * 2
				* petDataSkill.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidDEF() / petDataSkill.xiShu
				+ add / 6;
		DEF_new = (DEF_new * petDataSkill.getCount()) / 10;

		Sp_new = petDataSkill.getAgile() * 2
				* petDataSkill.getLevel() / 100 + petDataSkill.getLevel() + 10
				+ petDataSkill.getZooidSPEED() / petDataSkill.xiShu
				+ add / 6;
		Sp_new = (Sp_new * petDataSkill.getCount()) / 10;
	}

	/**
	 * Stat previews filled by getNew and getOld and drawn by drawAdd. They hold values from the
	 * last reset confirmation.
	 */
	public int HP_new, ATk_new, DEF_new, Sp_new;
	public int HP_old, ATK_old, DEF_old, SP_old;

	/**
	 * 处理提示菜单选项
	 */
	public void figure() {

		// Option -1 opens the skill view and asks about a reset at once. Option 0 just opens the
		// skill view. Option 1 sets the bag's tap_X to 2 and tap_Y to 1 and switches the bag's
		// state. Option 2 asks to release the pet, unless it is deployed. Option 3 only plays a
		// sound.
		switch (loop) {
		case -1:
			MainCanvas.playClickSound();
			loop = 0;
			initJiNeng();
			do_chongZhi();
			break;
		case 0:
			MainCanvas.playClickSound();
			initJiNeng();
			changeState(0);
			break;
		case 1:
			MainCanvas.playClickSound();
			gameBag.tap_X = 2;
			gameBag.tap_Y = 1;
			gameBag.changeState(gameBag.tap_X);
			break;
		case 2:
			if (!isCanNotThrow()) {
				// 放生
				msg.setMsg("是否放生该萌兽?", (byte) 2, 10);
				msg.showMsg();
			} else {

				msg.setMsg("出战萌兽不可以放生", (byte) 1, 0);
				msg.showMsg();

			}
			break;
		case 3:
			MainCanvas.playClickSound();
			break;
		}
	}

	/**
	 * 判断是不是出战宝宝,确保出战的宝宝不被放生
	 */
	public boolean isCanNotThrow() {
		// Returns true when the selected pet's all-id matches any entry of the currently chosen
		// pets, which blocks releasing it.
		for (int i = 0; i < NeedSaveData.getNowChosePet().length; i++) {
			if (petData[getIndexXY(index)].getPetAllId() == NeedSaveData
					.getNowChosePet()[i]) {
				return true;
			}
		}

		return false;
	}

}
