package garlaro.data;

/**
 * The props. The item shop shows 0..5; 6 comes from VIP gifts and the prize wheel. Icons are
 * "/ui_rollegg/&lt;propsIcon&gt;.png".
 * <p>
 * 0 超级礼包 (the shop cell that opens pay product 6); 1 双倍经验卡 and 5 圣兽丹 (the attribute
 * capsule) count the fights they still last; 2 数码球 is the capture ball; 3 粘着剂; 4 强化石;
 * 6 行动药水.
 */
public class PropData {
	public static int[] propsNum = { 0, 0, 5, 0, 0, 0, 0 };
	public static String[] propsCode = { "p0", "p1", "p2", "p3", "p4", "p5", "p6" };
	public static String[] propsName = { "超级礼包", "双倍经验卡", "数码球", "粘着剂", "强化石",
			"圣兽丹", "行动药水" };
	public static String[] propsDes = { "超值礼包,内含大量水晶和道具", "战斗获得的经验翻倍,可用5场",
			"抓捕萌兽使用,每次消耗1个", "提高抓捕萌兽的成功率", "用于强化萌兽", "萌兽全属性提升10%,可用5场",
			"恢复10点体力" };
	public static String[] propsIcon = { "dao33", "dao14", "dao18", "dao09", "dao01",
			"shuxing01", "dao23" };
	/** Crystal price; -2 is the pack sold for money. */
	public static int[] propsMoneyIntJ = { -2, 100, 50, 80, 80, 150, 100 };
	/** How many one purchase gives. */
	public static int[] propsCount = { 0, 5, 5, 3, 3, 5, 1 };
	/** Crystals for a new aptitude roll. */
	public static int chongZhiGuo = 50;
	/** Crystals to open the next skill slot. */
	public static int jiNengCang = 200;
}
