package core.common.reward.unfreeze;

import android.os.Bundle;

import net.caltano.conf.user.RewardBaseInfo;

public class UnfreezeRewardInfo extends RewardBaseInfo<UnfreezeRewardInfo> {
    public UnfreezeRewardInfo(Bundle bundle) {
        super(bundle);
        // The unfreeze page stays open to show the new progress
        mClose = false;
    }
}
