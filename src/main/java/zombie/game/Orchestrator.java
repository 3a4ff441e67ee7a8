/*
 * Runs the round cycle of zombie spawning and applies splash damage to the zombies spawned this
 * round. The game loop calls update every tick, and the current State decides what happens:
 * SPAWNING releases zombies from the pool at random delays, WAITING waits until none of them are
 * alive, and INTERVAL counts down to the next round. Nothing happens while the state is PAUSED,
 * which lasts until startSpawning is called from outside. spawnedZombies holds this round's
 * zombies, and zombiesAlive and dealSplashDamage both read it.
 */
package zombie.game;

import common.sound.SoundManager;

import java.util.List;

import zombie.lib.Pool;
import zombie.lib.Vector2;
import zombie.world.IDependencyManager;
import zombie.world.ISplashDamageManager;
import zombie.world.ObjectManager;

/**
 * Handles the spawning of zombies and the advancement of rounds.
 */
public class Orchestrator implements PhasedUpdatable, ISplashDamageManager {

    /**
     * Health grows in a straight line with the round: round r gives 4 + 2*(r-1), so round 3 gives
     * 8.
     */
    private static final int BASE_ZOMBIE_HEALTH = 4;
    private static final int INCREMENTAL_HEALTH_PER_ROUND = 2;
    private static final float INCREMENTAL_SPEED_PER_ROUND = 0.15f;
    /**
     * This is the number of seconds of INTERVAL between the round-end toast and the start of the
     * next round.
     */
    private static final float ROUND_INTERVAL = 10f;

    private enum State {
        PAUSED,
        SPAWNING,
        WAITING,
        INTERVAL,
    }

    private State state = State.PAUSED;

    private float lastSpawnTime = -10f;
    private int roundNumber = 0;
    /**
     * startSpawning adds 2 and the end of each spawning phase adds 1, so the quotas are 7, 10, 13
     * and so on for rounds 1, 2, 3.
     */
    private int maxZombies = 5;
    private int numSpawnedZombies;
    private int numZombiesAlive;
    private float timeInInterval;
    /**
     * These are the seconds spent in WAITING with no live zombie. Any tick with a live zombie sets
     * it back to 0.
     */
    float timeInPreInterval;

    private float timeTillNextSpawn;
    boolean doneTurboZombie = false;
    
    private Vector2 tempVec = new Vector2();

    private final IDependencyManager deppy;
    private final int numSpawnPoints;
    private final ZombieSpawner[] spawnPoints, invisibleSpawnPoints;
    private final Zombie[] spawnedZombies;
    private final Pool<Zombie> zombies;
    private final ObjectManager manager;
    private final SoundManager soundManager;

    public Orchestrator(IDependencyManager level,
            List<ZombieSpawner> spawnPoints,
            Pool<Zombie> zombies,
            ObjectManager manager) {
        this.deppy = level;

        numSpawnPoints = spawnPoints.size();
        this.spawnPoints = spawnPoints.toArray(new ZombieSpawner[0]);
        invisibleSpawnPoints = new ZombieSpawner[numSpawnPoints];
        // Sized to the pool, because a round can never hold more zombies than the pool can hand
        // out.
        spawnedZombies = new Zombie[zombies.capacity()];
        this.zombies = zombies;
        this.manager = manager;
        soundManager = deppy.getSoundManager();
    }

    @Override
    public PHASE getRunPhase() {
        return PHASE.PRE_PROCESS;
    }

    @Override
    public void update(float tickDelta) {
        switch (state) {
            case SPAWNING:
                // The timer counts down by real tick time. When it runs out, the next delay is
                // drawn before spawning.
                timeTillNextSpawn -= tickDelta;
                if (timeTillNextSpawn <= 0) {
                    timeTillNextSpawn = deppy.random(4);
                    // When exactly two zombies are out, one extra zombie at double speed is
                    // spawned before the normal one. If no spawner is hidden, numSpawnedZombies
                    // does not grow and the timer simply tries again later.
                    if (numSpawnedZombies == 2) {
                        doSpawn(2f);
                    }
                    doSpawn(1f);
                    // Reaching the quota ends spawning for this round. The quota also grows by 1
                    // here, ahead of the +2 in startSpawning.
                    if (numSpawnedZombies >= maxZombies) {
                        state = State.WAITING;
                        maxZombies++;
                    }
                }
                break;
            case WAITING:
                // The round ends only after 5 straight seconds with none of this round's zombies
                // alive. The toast and the sound come once, on leaving WAITING.
                if (!zombiesAlive()) {
                    timeInPreInterval += tickDelta;
                    if (timeInPreInterval > 5f) {
                        timeInInterval = 0;
                        soundManager.playSound(soundManager.ROUND_END, 50);
                        deppy.getUi().showToast(String.format("第 %s 轮结束!", roundNumber));
                        state = State.INTERVAL;
                    }
                } else {
                    timeInPreInterval = 0;
                }
                break;
            case INTERVAL:
                timeInInterval += tickDelta;
                // After ROUND_INTERVAL seconds, startSpawning moves the state to SPAWNING, so this
                // branch does not run again.
                if (timeInInterval > ROUND_INTERVAL) {
                    startSpawning();
                    soundManager.playSound(soundManager.ROUND_START, 50);
                }
                break;
        }
    }

    /**
     * Resets the round's spawn count, moves the round number on and raises the quota. The first
     * round starts with no toast.
     */
    public void startSpawning() {
        numSpawnedZombies = 0;
        roundNumber++;
        maxZombies += 2;
        if (roundNumber != 1) {
            deppy.getUi().showToast(String.format("第 %s轮", roundNumber));
        }
        state = State.SPAWNING;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public int numZombiesAlive() {
        return numZombiesAlive;
    }

    /**
     * Recounts the live zombies on each call and caches the count for numZombiesAlive(). It checks
     * only the slots filled this round.
     */
    private boolean zombiesAlive() {
        numZombiesAlive = 0;
        for (int t = 0; t < numSpawnedZombies; t++) {
            if (spawnedZombies[t].isAlive()) {
                numZombiesAlive++;
            }
        }
        return numZombiesAlive > 0;
    }

    /**
     * Takes a zombie from the pool, sets it up and schedules it into the object manager. If the
     * pool throws IllegalStateException, nothing is recorded and the count stays the same.
     */
    public void doSpawn(Vector2 location, int health, float speed) {
        try {
            Zombie z = zombies.take();
            z.init(location, health, speed);
            manager.scheduleAdd(z);
            spawnedZombies[numSpawnedZombies++] = z;
        } catch (IllegalStateException e) {
            System.out.println("No more zombies :(");
        }
    }

    /**
     * Spawns only at a spawner that is not visible, so zombies never appear on screen. Nothing
     * happens if every spawner is visible.
     */
    private void doSpawn(float speedMultiplier) {
        ZombieSpawner spawner = getInvisibleSpawner();
        if (spawner != null) {
            Vector2 location = getInvisibleSpawner().getLocation();
            // Round 3 has maxSpeed 1 + 0.15*2 = 1.3. The speed is 0.39 plus a random share of 1.3,
            // times the multiplier, and never less than 1.
            float maxSpeed = (1 + (INCREMENTAL_SPEED_PER_ROUND
                    * (roundNumber - 1)));
            float speed = (maxSpeed * 0.3f)
                    + (deppy.randomNormalisedFloat() * maxSpeed);
            speed = Math.max(1, speed * speedMultiplier);
            doSpawn(location,
                    BASE_ZOMBIE_HEALTH
                    + (INCREMENTAL_HEALTH_PER_ROUND
                    * (roundNumber - 1)),
                    speed);
        }
    }

    /**
     * Collects the spawners whose bounds are not visible into a reused array and returns one of
     * them at random. Returns null if there are none.
     */
    private ZombieSpawner getInvisibleSpawner() {
        int numInvisible = 0;
        for (int t = 0; t < numSpawnPoints; t++) {
            ZombieSpawner spawner = spawnPoints[t];
            if (!deppy.isVisible(spawner.getBoundaries())) {
                invisibleSpawnPoints[numInvisible++] = spawner;
            }
        }
        return numInvisible > 0
                ? invisibleSpawnPoints[deppy.random(numInvisible)]
                : null;
    }

    /**
     * Hits every zombie spawned this round, dead ones included, whose squared distance from origin
     * is below radiusSquared. tempVec holds the offset from the origin to the zombie, is handed to
     * damage, and is overwritten on the next iteration.
     */
    @Override
    public void dealSplashDamage(Vector2 origin, float radiusSquared, int amount) {
        for (int t = 0; t < numSpawnedZombies; t++) {
            Zombie zombie = spawnedZombies[t];
            float distSq = tempVec.initialise(zombie.getLocationByRef())
                    .Subtract(origin).lengthSquared();
            if (distSq < radiusSquared) {
                zombie.damage(tempVec, amount);
            }
        }
    }
}
