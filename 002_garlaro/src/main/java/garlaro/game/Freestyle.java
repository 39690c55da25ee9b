/*
 * Runs one battle as a three-phase state machine: a text fight computed first, then a loading
 * phase that builds the image battle on a background thread, then the image fight itself. The
 * constructor copies both pets' HP from the canvas and enters the text phase. run() advances the
 * text fight until it reports over, then switches to loading. The loader thread raises jiaZai in
 * steps to 860 while run() polls it on the game loop, and draw shows a progress bar in scene 0 or
 * a black screen and an opening transition elsewhere. Key input goes to whichever fight is active,
 * and free releases it.
 */
package garlaro.game;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.DiologData;
import garlaro.data.MainData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.gameBase.DiologUI;
import garlaro.gameFuBen.GuanKaChoose;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.Pet;
import garlaro.pet.PetFightData;
import garlaro.pet.PetImage;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Maths;
import garlaro.utils.Tools;

import utils.UserDefault;

public class Freestyle implements Father {
    public static final int LODING_STATE = 2;
    public static final int IMGFIGHT_STATE = 1;
    public static final int TXTFIGHT_STATE = 0;
    /**
     * -1 means no phase yet; the constructor's init(PetData, PetData) moves it to TXTFIGHT_STATE.
     */
    public int state = -1;
    public DCharacter chongWu;
    public PetData p1;
    public PetData p2;
    public Pet petMy;
    public Pet petOther;
    public TxtFight txtFight;
    public MainCanvas game;
    public ImageFight imageFight;
    public int petTuInt;
    public int wait;
    public int temp;
    public int type;
    public PetFightData petFightData;
    public PetImage petMyImage;
    public PetImage petOtherImage;
    /**
     * Self reference set at the end of the constructor; the loader's anonymous Runnable uses it
     * because inside run() `this` is the Runnable, not this object.
     */
    public Freestyle instace;
    public String judge;
    public static String down = "";
    public String[] petTu = new String[]{"/pet/gm5.role"};
    public boolean isCanDraw;
    public boolean zanTing;
    public String petOneString;
    public String petTwoString;
    /**
     * Tips shown on the scene 0 loading screen; init() picks one at random into judge.
     */
    public static String[] tieshi = new String[]{"   用“超级数码球”进行捕捉，成功率可是100%哦！",
            "   用“粘着剂”，控制住宝宝，防止宝宝逃跑哦！", "   如果身上没有“数码球”了，记得去商店购买哦！",
            "   捕获次数多了，宝宝就会挣脱跑掉了！", "   一次不行抓两次，两次不行就用“超级数码球”！",
            "   通过融合,有几率合成相对高品质的宝宝", "   通过命运大厅的幸运扭蛋机有几率获得史诗级宝宝哦",
            "   遇到高品质宝宝，没有超级数码球是多么痛苦啊！", "   捕获宝宝是要靠运气的，切勿心浮气躁！",
            "   重置宝宝资质,可以提升宝宝实力", "   对融合的萌兽不满意的话,可以重新融合",
            "   种族之间存在相克关系:岩石克水,水克火,火克草,草克电,电克飞行,飞行克岩石"};

    public Freestyle(PetData petEnemy, PetData petIsMy, MainCanvas game, int randomMap, int type) {
        this.game = game;
        this.type = type;
        this.randomMap = randomMap;
        temp = Maths.nextInt(100);
        // The no-argument init runs first so loading assets and isOpen are set before the pets are
        // wired up and the text fight starts.
        init();
        init(petEnemy, petIsMy);
        instace = this;
    }

    public int randomMap;

    @Override
    public void init() {
        // The loading animation and tip text are only prepared for scene 0. freeLoDing later
        // releases them when the loading phase ends.
        if (game.sceneNum == 0) {
            petTuInt = Maths.nextInt(petTu.length);
            chongWu = new DCharacter(ResManager.getDAnimat(petTu[petTuInt], 0));
            judge = tieshi[Maths.nextInt(tieshi.length)];
        }
        isOpen = false;
    }

    public void init(PetData petEnemy, PetData petIsMy) {
        this.p1 = petIsMy;
        // Ids 0 and 1 match the side index passed to Pet and PetImage, 0 for the player and 1 for
        // the enemy.
        this.p1.setId(0);
        this.p1.setPetHp(game.myHp);
        this.p2 = petEnemy;
        this.p2.setId(1);
        this.p2.setPetHp(game.otherHP);
        changeState(TXTFIGHT_STATE);
    }

    public void changeState(int p_state) {
        switch (state) {
        }
        state = p_state;
        switch (state) {
            case TXTFIGHT_STATE:
                // Each entry into the text phase builds fresh fight data and a new TxtFight, so
                // nothing carries over from an earlier text fight.
                petFightData = new PetFightData();
                txtFight = new TxtFight(this);
                // The pet is serialized before the fight; the loader later rebuilds PetData from
                // this string for the image fight.
                petOneString = p1.getAllString();
                petMy = new Pet(p1, txtFight, 0, game.myHp);
                // For main stage 1 or -1 and sub-stages -1 to 4, the level number is used as a
                // UserDefault key. For example, with XIAOGUAN 2, if getBoolean("2") is false then
                // free is true and setDiaoXueAs1 is applied. The loader repeats this check on
                // petMyImage so both fights treat the player pet the same.
                if (GuanKaChoose.DAGUAN == 1 || GuanKaChoose.DAGUAN == -1) {
                    switch (GuanKaChoose.XIAOGUAN) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:

                            boolean free = UserDefault.getBoolean(GuanKaChoose.XIAOGUAN + "") ? false : true;
                            if (free) {
                                petMy.setDiaoXueAs1();
                            }
                    }

                }
                petTwoString = p2.getAllString();
                petOther = new Pet(p2, txtFight, 1, game.otherHP);
                txtFight.startFight(petMy, petOther);
                break;
            case IMGFIGHT_STATE:
                break;
            case LODING_STATE:
                loDing();
                break;
        }
    }

    /**
     * Releases everything the loading screen used. The null check makes the animation release
     * happen once. The images are removed by path whether or not they were loaded.
     */
    private void freeLoDing() {
        if (chongWu != null) {
            ResManager.remove(petTu[petTuInt]);
            chongWu.removeAllImage();
            chongWu = null;
        }
        ImageCreat.removeImage("/ui/jmian04.png");
        ImageCreat.removeImage("/ui/mssj.png");
        ImageCreat.removeImage("/ui/loading1.png");
        ImageCreat.removeImage("/ui/loading2.png");
        jmian04 = null;
        img_mssj = null;
        img_progress_bar = null;
        img_progress_bg = null;
    }

    /**
     * isCanDraw stays true until run() sees loading finished; until then image-fight drawing and
     * input are ignored.
     */
    private void loDing() {
        isCanDraw = true;

        // Work runs off the game loop. jiaZai is the only progress signal: run() treats 860 as
        // done, and drawLoDing scales the bar from it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                jmian04 = ImageCreat.createImage("/ui/jmian04.png");
                img_mssj = ImageCreat.createImage("/ui/mssj.png");
                img_progress_bar = ImageCreat.createImage("/ui/loading1.png");
                img_progress_bg = ImageCreat.createImage("/ui/loading2.png");

                // Uses instace rather than this, since this here is the Runnable.
                imageFight = new ImageFight(instace);
                jiaZai = 120;

                // Rebuilds the player pet from the string captured in the text phase, so the image
                // fight starts from the same pet data.
                PetData petData1 = new PetData(petOneString);

                jiaZai = 270;
                {//属性
                    petData1.AddShuXing(petData1);
                }
                jiaZai = 330;
                string = "加载宠物1";
                // PLAYER_PLACE row 0 is the player's screen position and row 1 the enemy's.
                petMyImage = new PetImage(MainData.PLAYER_PLACE[0][0], MainData.PLAYER_PLACE[0][1], petData1, imageFight, 0, game.myHp);

                if (GuanKaChoose.DAGUAN == 1 || GuanKaChoose.DAGUAN == -1) {
                    switch (GuanKaChoose.XIAOGUAN) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:

                            boolean free = UserDefault.getBoolean(GuanKaChoose.XIAOGUAN + "") ? false : true;
                            if (free) {
                                petMyImage.setDiaoXueAs1();
                            }
                    }
                }

                jiaZai = 480;

                PetData petData2 = new PetData(petTwoString);

                jiaZai = 530;
                string = "加载宠物2";
                petOtherImage = new PetImage(MainData.PLAYER_PLACE[1][0], MainData.PLAYER_PLACE[1][1], petData2, imageFight, 1, game.otherHP);
                jiaZai = 590;
                string = "加载地图";
                imageFight.startFight(petMyImage, petOtherImage);
                jiaZai = 650;
                // The opening dialog is prepared only in scene 0, matching the only scene that
                // shows the progress bar.
                if (game.sceneNum == 0) {
                    initStartDiolog();
                }
                string = "";
                // Setting 860 last marks loading complete; every field set above is assigned
                // before this.
                jiaZai = 860;
            }
        }).start();


    }

    public int jiaZai;

    @Override
    public void initData() {
    }

public String string="";
    @Override
    public void free() {
        // Only the active phase's fight is released; in LODING_STATE nothing happens here.
        switch (state) {
            case TXTFIGHT_STATE:
                txtFight.free();
                break;
            case IMGFIGHT_STATE:
                imageFight.free();

                imageFight = null;
                break;
        }
    }

    @Override
    public void run() {
        switch (state) {
            case TXTFIGHT_STATE:
                txtFight.run();
                // Once the text fight reports over, the image fight starts loading.
                if (txtFight.isOver) {
                    changeState(LODING_STATE);
                }
                break;
            case IMGFIGHT_STATE:

                // zanTing pauses the image fight by skipping its run step while it still draws.
                if (!zanTing) {
                    if (imageFight != null) {
                        imageFight.run();
                    }
                }
                break;
            case LODING_STATE:
                // In scene 0, after loading completes, wait counts game ticks, and after 10 ticks
                // the loading assets are freed and the image fight begins. In other scenes isOpen
                // is set instead and wait stays 0, so the switch happens in drawLoDing when the
                // transition ends.
                if (jiaZai >= 860) {
                    isCanDraw = false;
                    if (game.sceneNum != 0) {
                        isOpen = true;
                    } else {
                        wait++;
                    }
                }
                if (wait == 10) {
                    jiaZai = 0;
                    wait = 0;
                    freeLoDing();
                    changeState(IMGFIGHT_STATE);
                }
                break;
        }
    }

    String diologString;

    /**
     * For type 1, a start dialog is set only when the chosen level equals the saved latest mission
     * (big and small numbers both) and DiologData returns a non-empty string. Other types show
     * none.
     */
    public void initStartDiolog() {
        switch (type) {
            case 1:
                if (MainCanvas.guanKaNumDa == NeedSaveData.getAllMissionL() && MainCanvas.guanKaNumXiao == NeedSaveData.getAllMissionS()) {
                    diologString = (DiologData.getStartString(MainCanvas.guanKaNumDa, MainCanvas.guanKaNumXiao));
                }
                if (diologString != null && diologString.length() > 0) {
                    imageFight.diologUI = new DiologUI(imageFight, 0, diologString);
                    imageFight.diologType = 0;
                    imageFight.isDiolog = true;
                }
                break;
        }
    }

    @Override
    public void draw(Graphics g) {
        switch (state) {
            case TXTFIGHT_STATE:
                txtFight.draw(g);
                // The loading overlay fills the whole screen black, so during the text phase the
                // text fight is hidden behind it.
                drawLoDing(g);
                break;
            case IMGFIGHT_STATE:
                // isCanDraw is false once loading ends, so the image fight is drawn only after it
                // is fully built.
                if (!isCanDraw) {
                    imageFight.draw(g);
                }
                break;
            case LODING_STATE:
                drawLoDing(g);
                break;
        }
    }

    public void drawLoDing(Graphics g) {
        // Outside scene 0 the screen stays black until loading sets isOpen. Then both pets are
        // animated at their draw positions and the fight is drawn under the opening transition.
        // When Tools.drawBaiYeOpen reports true, resources are freed and the image phase begins.
        if (game.sceneNum != 0) {
            if (isOpen) {

                if (!isCanDraw) {
                    imageFight.petMy.character.logicAnimation(imageFight.petMy.getDrawX(), imageFight.petMy.getDrawY());
                    imageFight.petOther.character.logicAnimation(imageFight.petOther.getDrawX(), imageFight.petOther.getDrawY());
                    imageFight.draw(g);
                    if (Tools.drawBaiYeOpen(g)) {
                        freeLoDing();
                        changeState(IMGFIGHT_STATE);
                    }
                }
            } else {
                Tools.fillRect(g, 0, 0, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0x000000);
            }
        } else {
            // Scene 0 shows the loading screen: background tiles, a centered image, and a bar over
            // its backing.
            Tools.fillRect(g, 0, 0, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0x000000);
            Tools.drawSquares(g, jmian04, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0, 0);
            Tools.drawImage(g, img_mssj, MainMIDlet.WIDTH >> 1, MainMIDlet.HEIGHT >> 1, 96);
            Tools.drawImage(g, img_progress_bg, MainMIDlet.WIDTH >> 1, 550, 80);
            // Bar width grows linearly with progress: jiaZai 430 gives 430 * 998 / 860 = 499
            // pixels, and 860 gives the full 998. The bar is centered horizontally.
            Tools.drawRegion(g, img_progress_bar, 0, 0, jiaZai * 998 / 860, 26, 0, (MainMIDlet.WIDTH - 998) >> 1, 560, 20);
        }
    }

    public boolean isOpen;

    private Image jmian04;
    private Image img_mssj;
    private Image img_progress_bg;
    private Image img_progress_bar;

    @Override
    public void keyDown(int keys) {
        switch (state) {
            case TXTFIGHT_STATE:
                txtFight.keyDown(keys);
                break;
            case IMGFIGHT_STATE:
                // Input is ignored until loading finishes and while the image fight is absent.
                if (!isCanDraw) {
                    if (imageFight != null) {
                        imageFight.keyDown(keys);
                    }
                }
                break;
        }
    }


    /**
     * Touch counterpart of keyDown(int), routed by the same phase rules.
     */
    public void keyDown(MotionEvent keys) {
        switch (state) {
            case TXTFIGHT_STATE:
                txtFight.keyDown(keys);
                break;
            case IMGFIGHT_STATE:
                if (!isCanDraw) {
                    if (imageFight != null) {
                        imageFight.keyDown(keys);
                    }
                }
                break;
        }
    }

    @Override
    public void keyUp(int key) {
        switch (state) {

        }
    }
}
