/*
 * Keeps a money balance that callers add whole amounts to.
 */
package zombie.world;

public interface IPointsSystem
{
    void addUSD(int amount);
    int getBalance();
}
