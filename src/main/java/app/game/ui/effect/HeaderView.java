package app.game.ui.effect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import a.b.a.a.IntentLauncher;
import base.core.game.manager.AdCacheManager;

import net.caltano.garden.R;

/**
 * 飞行动画：积分、金币、果实、种子图标飞向头部或按钮
 */
public class HeaderView {
    public ViewGroup layer;
    /** points icons and their target, the header's points */
    public ImageView[] pointIcons;
    public View pointsTarget;
    /** coin icons and their target, the header's coin */
    public ImageView[] coinIcons;
    public View coinTarget;
    /** harvested crops and their target, the harvest list button */
    public ImageView[] cropIcons;
    public View cropTarget;
    public ImageView[] plant;
    public View plantTarget;

    public HeaderView(View root) {
        layer = root.findViewById(R.id.effects);
        pointIcons = icons(3, 0xFFFF4444);
        coinIcons = icons(3, 0xFFFFCC00);
        cropIcons = icons(3, 0);
        plant = icons(1, 0);
        pointsTarget = root.findViewById(R.id.points);
        coinTarget = root.findViewById(R.id.coin);
        cropTarget = root.findViewById(R.id.dog_container);
        plantTarget = root.findViewById(R.id.farm);
    }

    private ImageView[] icons(int count, int color) {
        ImageView[] icons = new ImageView[count];
        int size = IntentLauncher.dpToPx(layer.getContext(), 24);
        for (int i = 0; i < count; i++) {
            icons[i] = new ImageView(layer.getContext());
            icons[i].setBackgroundColor(color);
            icons[i].setVisibility(View.INVISIBLE);
            layer.addView(icons[i], size, size);
        }
        return icons;
    }

    /** Icons rise from the middle of the page to the target. */
    public void flyFromCenter(ImageView[] row, View target) {
        int[] origin = new int[2];
        layer.getLocationInWindow(origin);
        fly(row, target, origin[0] + layer.getWidth() / 2, origin[1] + layer.getHeight() / 2);
    }

    /** A newly won seed flies to the farm. */
    public void flySeed(int seed) {
        plant[0].setImageResource(AdCacheManager.plantIcons[seed]);
        flyFromCenter(plant, plantTarget);
    }

    /** Icons fly one after another from (x, y), window coordinates, to the target. */
    public void fly(ImageView[] icons, View target, int x, int y) {
        int[] origin = new int[2];
        int[] end = new int[2];
        layer.getLocationInWindow(origin);
        target.getLocationInWindow(end);
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = icons[i];
            icon.setTranslationX(x - origin[0]);
            icon.setTranslationY(y - origin[1]);
            icon.setVisibility(View.VISIBLE);
            icon.animate().translationX(end[0] - origin[0]).translationY(end[1] - origin[1])
                    .setStartDelay(i * 100L).setDuration(800)
                    .withEndAction(() -> icon.setVisibility(View.INVISIBLE));
        }
    }
}
