// Abstract lifecycle and input callbacks.


public abstract class Scene {

    /**
     * Scene has no default behavior, so every concrete scene must implement all seven callbacks.
     */
    public abstract void onEnter();
    public abstract void onExit();
    public abstract void onUpdate();
    public abstract void onKey(int key);

    public abstract void onTimer(int value);

    public abstract void onPause();
    public abstract void onResume();
}
