package app.game.core;

public interface DataLoadListener {
    // tag >= 0: loaded, < 0: failed
    void onDataLoaded(int tag);
}
