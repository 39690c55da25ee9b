/*
 * Draws the battle HUD for two teams read from freestyle.game. The constructor loads full and
 * small portraits for every pet (init), then frames and labels (initData). draw renders skill-name
 * announcements, both HP bars, portraits, the VS mark, the bottom bar with its start label, and
 * the own pet's buffs; drawDiBian records the label's touch box in key1X, key1Y, keyW and keyH.
 * drawShan compares attack.getHarm() with each side's four skill ids and queues at most one
 * MoveSkillName entry per side, because the isAddPet flags it sets are never cleared in this
 * class.
 */
package garlaro.gameUI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.atk.Attack;
import garlaro.data.PetDataBase;
import garlaro.data.UIData;
import garlaro.game.Freestyle;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.PetImage;
import garlaro.pet.effect.MoveSkillName;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * Battle overlay; input methods do nothing, so it only draws and ticks.
 */
public class GameUI implements Father {

    public Image vs;
    public Image player;
    private Image kszd;
    private Image[] jmianXueKuang;
    public Image[] iconMy;
    public Image[] iconEnemy;
    public Image[] iconMyXiao;
    public Image[] iconEnemyXiao;
    public int mySize;
    public int otherSize;
    public int key1X;     //可使用点X坐标
    public int key1Y;     //可使用点Y坐标
    public int keyW;      //可使用点所占宽度
    public int keyH;      //可使用点所占高度
    /**
     * Counter that run steps through 0 to 4 while attack is set.
     */
    public int shan;
    /**
     * One entry per own skill slot, set when drawShan finds that slot's skill in the current
     * attack.
     */
    public boolean[] flag;
    /**
     * Frame file names loaded into jmianXueKuang in this order; drawBlood and drawTouXiang pick
     * them by index.
     */
    public String kuang[] = {"jmian35", "jmian36", "jmian37", "jmian49", "jmian50"};
    public int skillLeftX = 48;
    private Image[] jmianXiaKuang;
    public PetImage petMy;
    public PetImage petEnemy;
    public Attack attack;
    public boolean isAddPetMySkill;
    public boolean isAddPetOtherSkill;
    private Image jmianXueKuang1;
    private Image jmianXueKuang2;
    public int color;
    public MoveSkillName moveSkillName;
    public Freestyle freestyle;

    public GameUI(PetImage petMy, PetImage petEnemy, Attack attack, MoveSkillName moveSkillName, Freestyle freestyle) {
        this.petMy = petMy;
        this.petEnemy = petEnemy;
        this.attack = attack;
        this.moveSkillName = moveSkillName;
        this.freestyle = freestyle;
        init();
        initData();
    }

    public void init() {
        // Team sizes fix the lengths of the four portrait arrays; draw reads index 0 of each, so
        // each team must hold at least one pet.
        mySize = freestyle.game.myTeam.size();
        otherSize = freestyle.game.otherTeam.size();

        iconMy = new Image[mySize];
        iconEnemy = new Image[otherSize];
        iconMyXiao = new Image[mySize];
        iconEnemyXiao = new Image[otherSize];
        for (int i = 0; i < mySize; i++) {
            iconMy[i] = ImageCreat.createImage(PetDataBase.getPetTouXiang(freestyle.game.myTeam.elementAt(i).getPetId()));
        }
        for (int i = 0; i < otherSize; i++) {
            iconEnemy[i] = ImageCreat.createImage(PetDataBase.getPetTouXiang(freestyle.game.otherTeam.elementAt(i).getPetId()));
        }
        for (int i = 0; i < mySize; i++) {
            iconMyXiao[i] = ImageCreat.createImage(PetDataBase.getPetTouXiangXiao(freestyle.game.myTeam.elementAt(i).getPetId()));
        }
        for (int i = 0; i < otherSize; i++) {
            iconEnemyXiao[i] = ImageCreat.createImage(PetDataBase.getPetTouXiangXiao(freestyle.game.otherTeam.elementAt(i).getPetId()));
        }
    }

    public void initData() {
        // One entry per skill slot, matching skill_1 to skill_4.
        flag = new boolean[4];
        vs = ImageCreat.createImage("/ui/jmian33.png");
        jmianXueKuang = new Image[kuang.length];
        for (int i = 0; i < jmianXueKuang.length; i++) {
            jmianXueKuang[i] = ImageCreat.createImage("/ui/" + kuang[i] + ".png");
        }
        // Loads jmian38 to jmian42 (j plus 38 for j 0 to 4) for the bottom bar.
        jmianXiaKuang = new Image[5];
        for (int j = 0; j < jmianXiaKuang.length; j++) {
            jmianXiaKuang[j] = ImageCreat.createImage("/ui/jmian" + (j + 38) + ".png");
        }

        player = ImageCreat.createImage(UIData.getPlayerIcon());
        kszd = ImageCreat.createImage("/ziti/kszd.png");
        jmianXueKuang1 = ImageCreat.createImage("/ui/jmian36.png");
        jmianXueKuang2 = ImageCreat.createImage("/ui/jmian49.png");
    }

    public void free() {
    }

    /**
     * Each tick with an attack moves shan 0, 1, 2, 3, 4, then back to 0; without an attack it
     * stays put.
     */
    public void run() {
        if (attack != null) {
            if (shan < 4) {
                shan++;
            } else {
                shan = 0;
            }
        }

    }

    /**
     * HP bars are drawn before the large portraits and the VS mark so these sit on top of the bar
     * frames.
     */
    public void draw(Graphics g) {

        drawShan(g);
        drawBlood(g, 1);    //我方血量
        drawBlood(g, 0);    //对方精灵血量

        Tools.drawImage(g, iconMy[0], 90 - iconMy[0].getWidth() / 2, 70 - iconMy[0].getHeight() / 2, false);

        Tools.drawRegion(g, iconEnemy[0], 0, 0, iconEnemy[0].getWidth(), iconEnemy[0].getHeight(), 2, MainMIDlet.WIDTH - 90 - iconEnemy[0].getWidth() / 2, 70 - iconEnemy[0].getHeight() / 2, 0, false);
        Tools.drawImage(g, vs, MainMIDlet.WIDTH / 2 - vs.getWidth() / 2, 70 - vs.getHeight() / 2, false);

        drawDiBian(g);
        drawTouXiang(g);
        drawBuff(g);
    }

    public void drawBuff(Graphics g) {
        petMy.buffFactory.drawAllIcon(g);
    }

    /**
     * The own side is the one where attack.getMyPlayer() is 0; its skill name goes to
     * moveSkillName at (0, 0) and the enemy's at (644, 1).
     */
    public void drawShan(Graphics g) {
        int[] temp = {petMy.skill_1, petMy.skill_2, petMy.skill_3, petMy.skill_4};
        int[] temk = {petEnemy.skill_1, petEnemy.skill_2, petEnemy.skill_3, petEnemy.skill_4};
        for (int i = 0; i < temp.length; i++) {
            if (attack != null) {
                // Once isAddPetMySkill is set, later matches are skipped, so if two slots share an
                // id only the first gets its flag.
                if (attack.getMyPlayer() == 0 && attack.getHarm() == temp[i] && !isAddPetMySkill) {
                    // 我方技能
                    flag[i] = true;
                    isAddPetMySkill = true;
                    moveSkillName.add(0, 0, temp[i]);
                }

                if (attack.getMyPlayer() != 0 && attack.getHarm() == temk[i] && !isAddPetOtherSkill) {
                    //敌方技能
                    isAddPetOtherSkill = true;
                    moveSkillName.add(644, 1, temk[i]);
                }
            }
        }
    }

    /**
     * Each bar is 375 wide and 40 tall (y 29 to 69), built from four stripes, with the lost part
     * painted black; length is the HP percent scaled to 375, so 60 percent gives 225.
     */
    public void drawBlood(Graphics g, int anchor) {
        int length;
        switch (anchor) {
            case 0: // 敌方血量
                length = ((petEnemy.getHPPer()) * 375 / 100);

                // A negative percent is clamped so the black cover never grows past the bar.
                if (length < 0) {
                    length = 0;
                }
                int x = MainMIDlet.WIDTH - 150 - 375;
                Tools.fillRect(g, x, 29, 375, 5, 0xc71402);
                Tools.fillRect(g, x, 34, 375, 5, 0xfdd383);
                Tools.fillRect(g, x, 39, 375, 25, 0xFB7600);
                Tools.fillRect(g, x, 64, 375, 5, 0xc71402);
                // Enemy black covers from the left, so the remaining HP hugs the right end near
                // the enemy portrait; at 60 percent the black spans the first 150 pixels.
                Tools.fillRect(g, x, 29, 375 - length, 40, 0);

                Tools.drawImage(g, jmianXueKuang[4], MainMIDlet.WIDTH - 100 - jmianXueKuang[4].getWidth(), 73, false);
                // Name strips sit at x 140 and at WIDTH minus 535, so the enemy strip ends 140
                // from the right edge, mirroring the own strip.
                Tools.drawSquares(g, jmianXueKuang2, 395, 54, (MainMIDlet.WIDTH - 140 - 395), 22);
                Tools.drawImage(g, jmianXueKuang[0], MainMIDlet.WIDTH - 90 - jmianXueKuang[0].getWidth() / 2, 70 - jmianXueKuang[0].getHeight() / 2, false);
                
                if (freestyle.game.otherTeam != null) {
                    UIData.drawPetName2(g, MainMIDlet.WIDTH - 245, 76, freestyle.game.otherTeam.elementAt(0));
                }
                
                break;
            case 1: // 本方血量
                length = ((petMy.getHPPer()) * 375 / 100);
                if (length <= 0) {
                    length = 0;
                }

                Tools.fillRect(g, 150, 29, 375, 5, 0xc71402);
                Tools.fillRect(g, 150, 34, 375, 5, 0xfdd383);
                Tools.fillRect(g, 150, 39, 375, 25, 0xFB7600);
                Tools.fillRect(g, 150, 64, 375, 5, 0xc71402);
                // Own black starts after the remaining length, so HP drains toward the left end
                // near the own portrait; at 60 percent it covers x 375 to 525.
                Tools.fillRect(g, 150 + length, 29, 375 - length, 40, 0x0);
                Tools.drawImage(g, jmianXueKuang[2], 100, 73, false);
                Tools.drawSquares(g, jmianXueKuang1, 395, 54, (220 - 80), 22);
                Tools.drawImage(g, jmianXueKuang[0], 90 - jmianXueKuang[0].getWidth() / 2, 70 - jmianXueKuang[0].getHeight() / 2, false);
                
                if (freestyle.game.myTeam != null) {
                    UIData.drawPetName2(g, 245, 76, freestyle.game.myTeam.elementAt(0));
                }
                break;
        }
    }

    private void drawDiBian(Graphics g) {
        // The tiled edge pieces are 437 wide and sit against the left and right screen edges at
        // the bottom.
        Tools.drawSquares(g, jmianXiaKuang[4], 437, jmianXiaKuang[4].getHeight(), 0, MainMIDlet.HEIGHT - jmianXiaKuang[4].getHeight());
        Tools.drawSquares(g, jmianXiaKuang[4], 437, jmianXiaKuang[4].getHeight(), MainMIDlet.WIDTH - 437, MainMIDlet.HEIGHT - jmianXiaKuang[4].getHeight());
        Tools.drawSquares(g, jmianXiaKuang[3], 300, 60, 490, 630);
        Tools.drawImage(g, jmianXiaKuang[0], 435, MainMIDlet.HEIGHT - jmianXiaKuang[0].getHeight(), false);
        Tools.drawImage(g, jmianXiaKuang[2], 725, MainMIDlet.HEIGHT - jmianXiaKuang[2].getHeight(), false);
        for (int i = 0; i < 2; i++) {
            Tools.drawImage(g, jmianXiaKuang[1], 550 + i * 80, MainMIDlet.HEIGHT - jmianXiaKuang[1].getHeight(), false);
        }
        Tools.drawImage(g, kszd, MainMIDlet.WIDTH / 2 - kszd.getWidth() / 2, 660 - kszd.getHeight() / 2, false);
        // Touch box for the start label: its width, and its height plus 50 pixels below the text's
        // top edge.
        key1X = MainMIDlet.WIDTH / 2 - kszd.getWidth() / 2;
        key1Y = 660 - kszd.getHeight() / 2;
        keyW = kszd.getWidth();
        keyH = kszd.getHeight() + 50;
    }

    public void drawTouXiang(Graphics g) {

        // Small portraits step 45 pixels outward and are drawn from last to first, so earlier team
        // members overlap later ones; the enemy row grows leftward from WIDTH minus 405 and uses
        // the same transform 2 as the large enemy portrait.
        for (int i = otherSize - 1; i > -1; i--) {
            Tools.drawRegion(g, iconEnemyXiao[i], 0, 0, iconEnemyXiao[i].getWidth(), iconEnemyXiao[i].getHeight(), 2, MainMIDlet.WIDTH - 405 - i * 45, 80, 24, false);
        }
        for (int i = mySize - 1; i > -1; i--) {
            Tools.drawImage(g, iconMyXiao[i], 405 + i * 45, 80, false);
        }
        Tools.drawImage(g, jmianXueKuang[0], 90 - jmianXueKuang[0].getWidth() / 2, 625 - jmianXueKuang[0].getHeight() / 2, false);
        Tools.drawImage(g, jmianXueKuang[0], MainMIDlet.WIDTH - 90 - jmianXueKuang[0].getWidth() / 2, 625 - jmianXueKuang[0].getHeight() / 2, false);

        // The lower portrait pair repeats the top layout at y 625: the player icon on the left,
        // the enemy lead pet on the right.
        Tools.drawRegion(g, player, 0, 0, player.getWidth(), player.getHeight(), 2, 90 - player.getWidth() / 2, 625 - player.getHeight() / 2, 0, false);
        Tools.drawRegion(g, iconEnemy[0], 0, 0, iconEnemy[0].getWidth(), iconEnemy[0].getHeight(), 2, MainMIDlet.WIDTH - 90 - iconEnemy[0].getWidth() / 2, 625 - iconEnemy[0].getHeight() / 2, 0, false);
        // 本方玩家ID
        Tools.drawString(g, MainCanvas.gameName[MainCanvas.gameLoginNum], 180, 640, 0xffff00, 26, false, 0, 0);

        // 敌方精灵名称
        if (freestyle.game.otherTeam != null) {
            UIData.drawPetName3(g, MainMIDlet.WIDTH - 90 - jmianXueKuang[0].getWidth() / 2 - 30, 640, freestyle.game.otherTeam.elementAt(0));
        }
    }

    @Override
    public void keyDown(int key) {
    }

    @Override
    public void keyUp(int key) {
    }
}
