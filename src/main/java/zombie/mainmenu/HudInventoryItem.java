/*
 * Fixed catalogue of purchasable weapons. Each entry carries a display name, a description, a
 * price, an image resource id, the rounds granted per purchase, the damage per shot and the delay
 * between shots. The item menu reads name, description, price, image and rounds to build each row.
 */
package zombie.mainmenu;

public enum HudInventoryItem {

    /**
     * Arguments follow the constructor order: cost 400, image, 75 rounds, damage 1, delay 0.15.
     */
    PISTOL("M1911", 
    		"机构动作可靠，安全性好，故障率低。该枪最大不足是：重量体积较大，射击时后坐力大，影响射击精度.", 400, R.drawable.pistol, 75, 1, 0.15f),

    CLAYMORE("3颗阔剑地雷",
    		"阔剑地雷是一种非常有效控制僵尸的武器，具有激光探测引爆装置非常实用.", 600, R.drawable.claymores, 3, 25, 5.0f),

    MP5("MP5冲锋枪", 
    		"可以在近距离提供凶猛，准确的火力。是优秀的近战武器.", 1900, R.drawable.machinegun, 200, 2, 0.075f),

    MAGNUM("SM步枪", "这个玩意可以击溃大部分饥饿的僵尸，但射速低，你最好让它有意义，就是命中率高点？.", 3000, R.drawable.magnum, 35, 30, 0.7f),

    ASSAULT("突击步枪", 
    		"狙击步枪突击步枪横扫可以肢解饥饿的暴徒僵尸.", 5000, R.drawable.assault_rifle, 175, 8, 0.1f);

    
    private final String name;
    private final String description;
    private final int cost;
    private final int imageId;
    private final int rounds;
	private final int damage;
	private final float delayBetweenShots;
    
    /**
     * The ammo argument is stored as rounds and read back through getPurchaseRounds.
     */
    HudInventoryItem(String name, String description, int cost, int imageId, int ammo, int damagePerShot, float delayBetweenShots) {
        this.name = name;
        this.description = description;
        this.cost = cost;
        this.imageId = imageId;
    	rounds = ammo;
		damage = damagePerShot;
		this.delayBetweenShots = delayBetweenShots;
    }

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getCost() {
		return cost;
	}

	public int getImageId() {
		return imageId;
	}

	public int getPurchaseRounds() {
		return rounds;
	}

	public int getDamage() {
		return damage;
	}

	public float getDelayBetweenShots() {
		return delayBetweenShots;
	}
}
