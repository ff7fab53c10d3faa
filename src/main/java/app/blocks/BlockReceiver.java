/*
 * Loads each list of block plans that a flow emits into a BlockListViewModel. Every emission posts
 * the owner's radiusStep to errorLiveData and then increments it. It then replaces the contents of
 * allPlans with the wrapped plans, and either refreshes the list if it is already sorted by
 * distance or sorts it otherwise. Index 0 also logs the counts.
 */
package app.blocks;

import com.galbedex.rcsdk.log.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一的流收集器 — 通过 index 区分行为。
 *
 * index == 0: 加载区块并输出日志
 * 其他: 加载区块
 */
public final class BlockReceiver implements kotlinx.coroutines.flow.FlowCollector {

    /**
     * Only 0 is handled differently: it adds a log line, while any other value loads without
     * logging.
     */
    public final int index;
    public final BlockListViewModel owner;

    public BlockReceiver(BlockListViewModel owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        // The flow must emit a List; any other value fails here with a ClassCastException.
        List plans = (List) value;
        switch (index) {
            case 0: {
                // Publish the current receive count, then increment it
                BlockListViewModel owner = this.owner;
                androidx.lifecycle.MutableLiveData errorLiveData = owner.errorLiveData;
                int radiusStep = owner.radiusStep;
                errorLiveData.postValue(Integer.valueOf(radiusStep));
                // The value is posted before the increment, so if radiusStep is 0, observers get 0
                // and the field becomes 1.
                owner.radiusStep++;

                // Replace all plans with the wrapped list
                ArrayList mergedA = BlockListViewModel.Companion.wrapPlans(plans);
                ArrayList allPlans = owner.allPlans;
                // The same list object is cleared and refilled, so anything holding owner.allPlans
                // sees the new plans.
                allPlans.clear();
                allPlans.addAll(mergedA);

                if (owner.sortedByDistance) {
                    owner.refreshList();
                } else {
                    owner.sortByDistance();
                }

                // The logged count is read after the increment, so it is one more than the value
                // just posted.
                Logger.info("load blocks: " + plans.size()
                        + " receiveBlockCount: " + owner.radiusStep
                        + " all:" + mergedA.size());
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Publish the current receive count, then increment it
                BlockListViewModel owner = this.owner;
                androidx.lifecycle.MutableLiveData errorLiveData = owner.errorLiveData;
                int radiusStep = owner.radiusStep;
                errorLiveData.postValue(Integer.valueOf(radiusStep));
                owner.radiusStep++;

                // Replace all plans with the wrapped list
                ArrayList mergedA = BlockListViewModel.Companion.wrapPlans(plans);
                ArrayList allPlans = owner.allPlans;
                allPlans.clear();
                allPlans.addAll(mergedA);

                if (owner.sortedByDistance) {
                    owner.refreshList();
                } else {
                    owner.sortByDistance();
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
