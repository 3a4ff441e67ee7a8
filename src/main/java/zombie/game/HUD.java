/*
 * Lays out the on-screen joystick, the A and B buttons, the item navigation buttons, the item
 * image and two counters in OpenGL screen coordinates running from -1 to 1. Widths are divided by
 * the aspect ratio so each element keeps its shape. The constructor places everything once. The
 * IHUD setters only flip flags or swap a texture, and update reads those flags each tick to queue
 * the visible elements for untranslated drawing. Each position getter builds a new Vector2 from
 * the stored origin.
 */
package zombie.game;

import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.renderer.IHUD;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IDependencyManager;

public class HUD extends AbstractRenderable implements IHUD {
	/**
	 * All false by default, so until a setter runs only the joystick and the money counter are
	 * queued.
	 */
	private boolean AVisible, BVisible, itemButtonsVisible, itemImageVisible, ammoVisible;
	/**
	 * Master switch that update checks before queuing anything at all.
	 */
	private boolean hudEnabled = true;
	
	private final Vector2 joyOrigin;
	private final TexturedQuad joystick;
	private final Vector2 aOrigin;
	private final Vector2 bOrigin;
	private final TexturedQuad aButton;
	private final TexturedQuad bButton;
	private final Vector2 cOrigin;
	private final Vector2 dOrigin;
	private final TexturedQuad cButton;
	private final TexturedQuad dButton;
	private final TexturedQuad itemImage;
	private final HUDCounter moneyCounter;
	private final HUDCounter ammoCounter;
	
	public HUD(final IDependencyManager deppy, final TextureLibrary library, final IRenderer renderer, final float aspectRatio) {
		super(renderer);
		
		// Scale widths by the aspect ratio so elements keep their shape on different screens
		final float buttonWidth = 0.6666667f / aspectRatio;
		
		final float halfWidth = buttonWidth * 0.5f;
		// With aspect 1.5 the button width is 0.444, so this gives (-0.778, -0.667), and the push
		// below moves it to about (-0.706, -0.507).
		joyOrigin = new Vector2(-1.0f,-1.0f).Add(halfWidth, 0.33333334f);
		
		// Push the joystick origin up and right a bit
		final float yPush = 0.16f;
		final float xPush = yPush * aspectRatio * 0.3f;
		joyOrigin.Add(xPush, yPush);
		
		joystick = new TexturedQuad(library.allocateTexture(R.drawable.texture_ui_joystick), joyOrigin, buttonWidth, 0.6666667f);
		
		aOrigin = new Vector2(joyOrigin);
		// A mirrors the joystick to the right side at y -0.617 and B sits 0.717 above it at y 0.1;
		// after the swap the red A button is the upper one.
		aOrigin.values[0] = -aOrigin.values[0];
		aOrigin.values[1] = -0.6166667f;
		bOrigin = new Vector2(aOrigin);
		bOrigin.values[1] = bOrigin.values[1] + 0.7166667f;
		
		// Swap the A and B origins
		final Vector2 swap = new Vector2(aOrigin);
		aOrigin.initialise(bOrigin);
		bOrigin.initialise(swap);
		
		aButton = new TexturedQuad(library.allocateTexture(R.drawable.texture_ui_button_red), aOrigin, buttonWidth, 0.6666667f);
		bButton = new TexturedQuad(library.allocateTexture(R.drawable.texture_ui_button), bOrigin, buttonWidth, 0.6666667f);
		
		final float itemNavButtonWidth = 0.33333334f / aspectRatio;
		// With aspect 1.5 the nav width is 0.222, so C is at (-0.778, 0.75) and D is 0.667 to its
		// right at (-0.111, 0.75).
		cOrigin = new Vector2(-1.0f + itemNavButtonWidth, 0.75f);
		final float itemNavSeparationDistance = itemNavButtonWidth * 3.0f;
		dOrigin = new Vector2(cOrigin).Add(itemNavSeparationDistance, 0.0f);
		cButton = new TexturedQuad(library.allocateTexture(R.drawable.texture_left_item_nav), cOrigin, itemNavButtonWidth, 0.33333334f);
		dButton = new TexturedQuad(library.allocateTexture(R.drawable.texture_right_item_nav), dOrigin, itemNavButtonWidth, 0.33333334f);
		
		// Midpoint of C and D, for example (-0.444, 0.75), with the image twice a nav button wide
		// so it fills the gap between them.
		final Vector2 itemImageOrigin = new Vector2(cOrigin).Add(new Vector2(dOrigin).Subtract(cOrigin).DivideBy(2.0f));
		itemImage = new TexturedQuad(library.allocateTexture(R.drawable.texture_machsmall), itemImageOrigin, 2.0f * itemNavButtonWidth, 0.33333334f);
	
		final float digitWidth = 0.2f / aspectRatio;
		// Money counter on the right edge, one digit width right of the A button and level with
		// the nav row.
		final float counterX = aOrigin.values[0] + digitWidth;
		final float counterY = dOrigin.values[1];
		final Vector2 counterOrigin = new Vector2(counterX, counterY);
		moneyCounter = new HUDCounter(deppy.textureLibrary(), deppy.getAspectRatio(), counterOrigin, 0.2f, library.allocateTexture(R.drawable.texture_number_0010), false);
		
		final Vector2 ammoOrigin = new Vector2(dOrigin).Add(new Vector2(0.4f, 0.0f));
		ammoCounter = new HUDCounter(deppy.textureLibrary(), deppy.getAspectRatio(), ammoOrigin, 0.2f, library.allocateTexture(R.drawable.texture_ammo_icon), true);
	}
	
	/**
	 * Get the joystick base location in OpenGL coordinates.
	 */
	public Vector2 getJoyLocationInOpenGLCoordinates() {
		return new Vector2(this.joyOrigin);
	}
	
	public Vector2 getALocationInOpenGLCoordinates() {
		return new Vector2(this.aOrigin);
	}
	
	public Vector2 getBLocationInOpenGLCoordinates() {
		return new Vector2(this.bOrigin);
	}
	
	public Vector2 getCLocationInOpenGLCoordinates() {
		return new Vector2(this.cOrigin);
	}
	
	public Vector2 getDLocationInOpenGLCoordinates() {
		return new Vector2(this.dOrigin);
	}
	
	@Override
	public void update(final float tickDelta) {
		if(hudEnabled) {
			renderer.addForNonTranslatedDraw(joystick);
			if (AVisible) {
				renderer.addForNonTranslatedDraw(aButton);
			}
			if (BVisible) {
				renderer.addForNonTranslatedDraw(bButton);
			}
			if (itemButtonsVisible) {
				renderer.addForNonTranslatedDraw(cButton);
				renderer.addForNonTranslatedDraw(dButton);
			}
			if (itemImageVisible) {
				renderer.addForNonTranslatedDraw(this.itemImage);
			}
			
			if(ammoVisible) {
				// The ammo counter is drawn only while ammoVisible is set, but the money counter
				// below always is while the HUD is enabled.
				renderer.addForNonTranslatedDraw(this.ammoCounter);
			}
			
			renderer.addForNonTranslatedDraw(this.moneyCounter);
		}
	}
	
	@Override
	public void setItemSelectButtonsVisible(boolean visible) {
		this.itemButtonsVisible = visible;
	}

	@Override
	public void setAVisible(boolean visible) {
		this.AVisible = visible;
	}

	@Override
	public void setBVisible(boolean visible) {
		this.BVisible = visible;
	}
	
	@Override
	public void setHUDItemImage(TextureLibrary.Texture texture) {
		this.itemImage.setTexture(texture);
	}
	
	@Override
	public void setItemImageVisible(final boolean visible) {
		this.itemImageVisible = visible;
	}
	
	@Override
	public void setAmmoVisible(final boolean visible) {
		this.ammoVisible = visible;
	}
	
	@Override
	public void setAmmo(int ammo) {
		// Negative ammo is shown as 0.
		ammo = Math.max(0,ammo);
		this.ammoCounter.setCount(ammo);
	}
	
	@Override
	public void setMoney(int money) {
		this.moneyCounter.setCount(money);
		
	}
	
	@Override
	public void setHudEnabled(boolean enabled) {
		this.hudEnabled = enabled;
	}
}
