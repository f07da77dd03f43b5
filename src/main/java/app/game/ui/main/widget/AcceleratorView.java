/*
 * Makes a view launch the "accelerate_all" reward video through FarmCell, giving the title,
 * description and button text for its prompt.
 */
package app.game.ui.main.widget;

import android.view.View;

import app.game.ui.farm.FarmCell;

public class AcceleratorView {
    public AcceleratorView(View view) {
        view.setOnClickListener(v -> FarmCell.launchVideo("accelerate_all", "一键加速", "观看一段视频即可让所有作物加速成熟", "加速"));
    }
}
