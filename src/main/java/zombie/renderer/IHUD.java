/*
 * Declares the calls that game code uses to drive a heads-up display: overall visibility, item
 * select buttons, an item image, an ammo count and a money amount.
 */
package zombie.renderer;

public interface IHUD
{  
    // HUD Visibility
    public void setHudEnabled(boolean enabled);
    
    // Item Select Buttons
    public void setItemSelectButtonsVisible(final boolean set);
    public void setAVisible(final boolean set);
    public void setBVisible(final boolean set);
    
    // HUD Item
    public void setItemImageVisible(final boolean set);
    public void setHUDItemImage(TextureLibrary.Texture texture);
    
    // HUD Ammo
    public void setAmmoVisible(final boolean set);
    public void setAmmo(int count);
    
    // HUD Money
    public void setMoney(int amount);
}
