/*
 * Declares UI operations for showing the item and welcome menus, showing toast messages and
 * registering a Runnable.
 */
package zombie.mainmenu;

public interface AndroidUI {

	void registerForOnShowItemMenu(Runnable toExecute);

	void showItemMenu();

	void showToast(String message);

	void showWelcomeMenu();

}
