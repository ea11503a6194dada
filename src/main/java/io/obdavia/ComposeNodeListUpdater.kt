/*
 * Forwards tree edits to LayoutNode children: inserts, removals and moves go to the current node,
 * while clearing and end-of-changes act on the root.
 */
package io.obdavia

class ComposeNodeListUpdater(root: LayoutNode) : NodeListBase<LayoutNode>(root), NodeApplier {
   override fun insertAt(index: Int, instance: LayoutNode) {
      this.getCurrent().insertAt(index, instance)
   }

   override fun replaceAt(index: Int, instance: LayoutNode) {
      // Nothing to do here.
   }

   override fun remove(index: Int, count: Int) {
      this.getCurrent().removeAt(index, count)
   }

   override fun onMoved(from: Int, to: Int, count: Int) {
      this.getCurrent().move(from, to, count)
   }

   override fun onCleared() {
      this.root().removeAll()
   }

   override fun onEndChanges() {
      super<NodeApplier>.onEndChanges()
      // The owner is notified only after the base handling runs; with no owner attached the call
      // is skipped.
      this.root().owner?.onEndApplyChanges()
   }
}
