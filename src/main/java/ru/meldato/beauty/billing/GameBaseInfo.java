/*
 * Holds billing lookup data for in-app purchase ids behind a lazily created singleton. This covers
 * carrier-specific code maps keyed by purchase id, an integer billing code table filled in the
 * constructor, and the event header of the carrier selected by the static currentBilling. The
 * yiDong, lianTong and dianXin maps start empty and are public, so their lookups return only what
 * callers have put there. The price and name maps also start empty, and nothing shown fills them.
 */
package ru.meldato.beauty.billing;

import java.util.HashMap;

public class GameBaseInfo {

	public static final String IAP_BILLING_WATER = "ru.meldato.lost.billing.water";
	public static final String IAP_DJ_CCRYSTAL = "ru.meldato.lost.dj.ccrystal";
	public static final String IAP_DJ_FIRE = "ru.meldato.lost.dj.fire";
	public static final String IAP_DJ_FOOD = "ru.meldato.lost.dj.food";
	public static final String IAP_DJ_LIANA = "ru.meldato.lost.dj.liana";
	public static final String IAP_DJ_METALL = "ru.meldato.lost.dj.metall";
	public static final String IAP_DJ_MONEY = "ru.meldato.lost.dj.money";
	public static final String IAP_DJ_REAL = "ru.meldato.lost.dj.real";
	public static final String IAP_DJ_STONE = "ru.meldato.lost.dj.stone";
	public static final String IAP_DJ_WATER = "ru.meldato.lost.dj.water";
	public static final String IAP_DJ_WOOD = "ru.meldato.lost.dj.wood";

	public static String pid = "2025";
	public static String cid = "2105";
	public static String talkingdata_cn = "CM_TinyTribe";
	public static String talkingdata_appid = "YOUR_TALKINGDATA_APP_ID";
	

	public final static int billingLianTong = 0;
	public final static int billingDianXin = 1;
	public final static int billingYiDongMM = 2;
	public final static int billingYiDongJiDi = 3;
	public final static int billingTianYiKongJian = 4;
	public final static int billingSanFang = 5;
	public final static int billingLianTongKuanDai = 6;

	/**
	 * Static and mutable, so changing it switches the header that getEventString returns for every
	 * caller.
	 */
	public static int currentBilling = billingYiDongJiDi;

	public static final int currentCount = 0;

	public static final int countOfUmen = 0;

	private HashMap<String, Integer> price = new HashMap<String, Integer>();
	private HashMap<String, String> name = new HashMap<String, String>();

	private final String GOLD_ONE = "ru.meldato.lost.gold1";
	private final String GOLD_TWO = "ru.meldato.lost.gold2";
	private final String GOLD_THREE = "ru.meldato.lost.gold3";

	private final String MONEY22 = "ru.meldato.lost.money22";
	private final String MONEY3 = "ru.meldato.lost.money3";
	private final String MONEY4 = "ru.meldato.lost.money4";
	private final String MONEY5 = "ru.meldato.lost.money5";
	private final String MONEY6 = "ru.meldato.lost.money6";
	private final String MONEY7 = "ru.meldato.lost.money7";
	private final String MONEY11 = "ru.meldato.lost.money11";

	public enum DuiJiangType {
		DJ_REAL,
		DJ_MONEY,
		DJ_WATER,
		DJ_METALL,
		DJ_FIRE,
		DJ_LIANA,
		DJ_FOOD,
		DJ_WOOD,
		DJ_STONE,
		DJ_CCRYSTAL
	}

	public final String FEE = "ru.meldato.lost.fee";
	public final String MONEY_WATER = "ru.meldato.lost.water";
	public final String QUIT = "quit";
	public final String LINK = "link";

	// 联通header
	private final String headLianTong = "CU_IFREE";
	// 电信header
	private final String headDianXin = "CT";
	// 移动MM header
	private final String headYiDongMM = "YDMM_IFREE";
	// 移动基地header
	private final String headYiDongJiDi = "CM_ifree";
	// 天翼空间header
	private final String headTianYiKongJian = "TYKJ_IFREE";
	// 联通宽带
	private final String headLianTongKuanDai = "LTKD";

	private static GameBaseInfo instance;

	/**
	 * Field initializers run before this body, so billingCode already exists here even though it
	 * is declared further down.
	 */
	private GameBaseInfo() {
		billingCode.put(GOLD_ONE, 1);
		billingCode.put(GOLD_THREE, 0);
		
		billingCode.put(MONEY22, 3);
		billingCode.put(MONEY3, 4);
		billingCode.put(MONEY4, 2);
		billingCode.put(MONEY5, 1);
		billingCode.put(MONEY6, 7);
		billingCode.put(MONEY7, 3);
		billingCode.put(MONEY11, 10);

		billingCode.put(IAP_BILLING_WATER, 4);
	}

	/**
	 * Creates the instance on the first call; later calls return that same object and its shared
	 * maps.
	 */
	public static GameBaseInfo getInstance() {
		if (instance == null) {
			instance = new GameBaseInfo();
		}
		return instance;
	}

	public String getInfo(String iid) {
		// Same lookup as getYiDongCode.
		return yiDong.get(iid);
	}

	public String getEventString(String iid) { // header of the current billing carrier
		String head = "";
		// billingSanFang, and any value outside the listed ones, matches no case and yields an
		// empty header; with the default billingYiDongJiDi the result is "CM_ifree".
		switch (currentBilling) {
		case billingLianTong:
			head = headLianTong;
			break;
		case billingDianXin:
			head = headDianXin;
			break;
		case billingYiDongMM:
			head = headYiDongMM;
			break;
		case billingYiDongJiDi:
			head = headYiDongJiDi;
			break;
		case billingTianYiKongJian:
			head = headTianYiKongJian;
			break;
		case billingLianTongKuanDai:
			head = headLianTongKuanDai;
			break;
		}
		return head ;
	}

	public String getName(String iid) {
		return name.get(iid) ;
	}

	/**
	 * String.valueOf on a missing entry receives a null Integer and returns the text "null"
	 * instead of throwing.
	 */
	public String getPrice(String iid) {
		return String.valueOf(price.get(iid)) ;
	}

	public int getCode(String iid) {
		// Unboxing the map result means an id absent from billingCode throws NullPointerException
		// instead of returning a default.
		return billingCode.get(iid);
	}

	public String getDianXinCode(String iid) {
		return dianXin.get(iid);

	}

	/**
	 * Public maps: callers may fill or replace their entries directly, and the getters read them
	 * as they stand.
	 */
	public HashMap<String, String> yiDong = new HashMap<String, String>();

	public HashMap<String, String> lianTong = new HashMap<String, String>();

	private HashMap<String, Integer> billingCode = new HashMap<String, Integer>();

	public HashMap<String, String> dianXin = new HashMap<String, String>();

	public String getYiDongCode(String iid) {
		return yiDong.get(iid);
	}

	public String getLianTongCode(String iid) {
		return lianTong.get(iid);
	}

	public boolean isRepeated(String iid) {
		// Every iid except FEE counts as repeatable, including ones matching no constant; a null
		// iid throws.
		return !iid.equals(FEE);
	}
}
