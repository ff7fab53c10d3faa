/*
 * Base for nodes that handle bring-into-view. attachCoordinator records the coordinator that
 * getLayoutCoordinates later reads, and callers get null before any attach. Each instance also
 * owns a RectRequester bound to itself.
 */
package bringintoview;

import app.core2.SortieIterator;
import app.layout.Coordinates;
import app.modifier.ModifierLocalConsumer;
import app.nodes.Coordinator;
import app.nodes.ItemHolder;
import app.nodes.ListDialog;

public abstract class BringIntoViewParent extends SortieIterator implements ModifierLocalConsumer, ItemHolder, ListDialog {
   public final RectRequester requester = new RectRequester(this);
   public Coordinator coordinator;

   // Returns the coordinator only while its node is attached.
   public final Coordinates getLayoutCoordinates() {
      Coordinator coordinator = this.coordinator;
      return coordinator == null || !coordinator.getNode().isAttached ? null : coordinator;
   }

   @Override
   public final void attachCoordinator(Coordinator coordinator) {
      this.coordinator = coordinator;
   }
}
