/*
 * Base for one axis of a widget's layout run: it owns start, end and size nodes and resolves them
 * from the nodes of other runs. Its final helpers wire nodes into dependency lists, clamp sizes to
 * the widget's limits and map widget anchors to the run nodes they target. resolveDimension
 * derives the size by one of four constraint types. resolveBetween combines these: once both
 * targets hold positions it may size the run from the gap, then places start and end, centring by
 * bias when the size differs from the gap.
 */
package io.obdavia;

public abstract class ConstraintAnchorState implements ConstraintAnchorListener {

    /**
     * The widget that this run describes.
     */
    public LayoutWidget widget;

    public RunGroup widgetRun;

    /**
     * Selects how {@link #resolveDimension} computes the dimension.
     */
    public int constraintType;

    /**
     * The dimension node of this run.
     */
    public DimensionNode dependency = new DimensionNode(this);

    public int offset = 0;

    /**
     * resolveBetween derives the size from the gap only for MATCH_CONSTRAINT, and ratio type 3
     * reads this field on both of the widget's runs.
     */
    public LayoutWidget.SizeBehaviour dimensionBehaviour;

    /**
     * Used to indicate if this run has been resolved or not yet.
     */
    public boolean resolved = false;

    /**
     * The start node of this run
     */
    public AnchorNode startPoint = new AnchorNode(this);

    /**
     * The end node of this run
     */
    public AnchorNode endPoint = new AnchorNode(this);

    public Alignment alignment = Alignment.NONE;


    public ConstraintAnchorState(LayoutWidget widgetAnchor) {
        this.widget = widgetAnchor;
    }

    @Override
    public void onDependencyAdded(ConstraintAnchorListener runNode) {

    }

    /**
     * Registers the link in both directions: node depends on target, and target lists node as a
     * dependent. Any earlier margin on node is overwritten.
     */
    public final void connectSingle(AnchorNode node, AnchorNode target, int offset) {
        node.targets.add(target);
        node.margin = offset;
        target.dependents.add(node);
    }

    /**
     * from depends on to, on this run's size node and on dimensionNode. The margin is stored as
     * marginFactor with dimensionNode as its source, and both to and dimensionNode record from as
     * a dependent.
     */
    public final void connectWithMargin(AnchorNode from, AnchorNode to, int margin, DimensionNode dimensionNode) {
        from.targets.add(to);
        from.targets.add(this.dependency);
        from.marginFactor = margin;
        from.marginDependency = dimensionNode;
        to.dependents.add(from);
        dimensionNode.dependents.add(from);
    }

    /**
     * Orientation 0 uses the width limits and any other value uses the height limits. The minimum
     * is applied first, and the maximum only when it is positive, so a maximum wins over a larger
     * minimum. With min 50 and max 200, 300 becomes 200 and 30 becomes 50; with max 0, 300 stays
     * 300.
     */
    public final int clampToLimits(int value, int orientation) {
        int intermediateValue = value;
        int limit;
        if (orientation == 0) {
            limit = this.widget.maxWidth;
            intermediateValue = Math.max(this.widget.minWidth, intermediateValue);
            if (limit > 0) {
                intermediateValue = Math.min(limit, intermediateValue);
            }
            if (intermediateValue != value) {
                return intermediateValue;
            }
        } else {
            limit = this.widget.maxHeight;
            intermediateValue = Math.max(this.widget.minHeight, intermediateValue);
            if (limit > 0) {
                intermediateValue = Math.min(limit, intermediateValue);
            }
            if (intermediateValue != value) {
                return intermediateValue;
            }
        }
        return value;
    }

    /**
     * Picks the node by the target's side. LEFT and RIGHT give the target widget's horizontal
     * start and end, TOP and BOTTOM its vertical start and end, and BASELINE its vertical
     * baseline. No target, or any other side, gives null.
     */
    public final AnchorNode getTargetAnchor(WidgetAnchor anchor) {
        WidgetAnchor targetAnchor = anchor.target;
        if (targetAnchor == null) {
            return null;
        }
        LayoutWidget targetWidget = targetAnchor.owner;
        WidgetAnchor.Side targetSide = targetAnchor.side;
        switch (targetSide) {
            case LEFT: return targetWidget.horizontalRun.startPoint;
            case RIGHT: return targetWidget.horizontalRun.endPoint;
            case TOP: return targetWidget.verticalRun.startPoint;
            case BASELINE: return targetWidget.verticalRun.baseline;
            case BOTTOM: return targetWidget.verticalRun.endPoint;
            default:
                break;
        }
        return null;
    }

    /**
     * Here the orientation, not the side, selects the run, so a LEFT target with orientation 1
     * yields the vertical start node. BASELINE gives null.
     */
    public final AnchorNode getTargetAnchorForOrientation(WidgetAnchor anchor, int orientation) {
        WidgetAnchor targetAnchor = anchor.target;
        if (targetAnchor == null) {
            return null;
        }
        LayoutWidget targetWidget = targetAnchor.owner;
        ConstraintAnchorState targetRun;
        if (orientation == 0) {
            targetRun = targetWidget.horizontalRun;
        } else {
            targetRun = targetWidget.verticalRun;
        }
        WidgetAnchor.Side targetSide = targetAnchor.side;
        switch (targetSide) {
            case LEFT: case TOP:
                return targetRun.startPoint;
            case RIGHT: case BOTTOM:
                return targetRun.endPoint;
            default:
                break;
        }
        return null;
    }

    /**
     * Returns the resolved size of this run.
     *
     * @return the size of the target dimension node if resolved, or 0
     */
    public long getResolvedSize() {
        if (this.dependency.resolved) {
            return this.dependency.value;
        }
        return 0;
    }

    /**
     * Returns true if this run has been resolved already.
     *
     * @return true if this run has been resolved
     */
    public boolean isResolved() {
        return this.resolved;
    }

    /**
     * Indicate to the run, that the dimension of the widget has been resolved.
     * @param orientation indicate if we take the dimension from the vertical or horizontal object
     * @param dimension dimension of the widget
     */
    public final void resolveDimension(int orientation, int dimension) {
        int value = 0;
        // Type 0 clamps the given dimension, and type 1 clamps the wrap size and then caps it by
        // the dimension. Type 2 scales the parent's size by a percent, and type 3 uses the other
        // axis and the ratio. Any other type leaves the size unresolved.
        switch (this.constraintType) {
            case 0:
                value = clampToLimits(dimension, orientation);
                this.dependency.resolve(value);
                break;
            case 1:
                // Clamping before the cap lets the result fall under the minimum: wrap 120, min
                // 150 and dimension 100 give 100.
                value = clampToLimits(this.dependency.wrapValue, orientation);
                this.dependency.resolve(Math.min(value, dimension));
                break;
            case 2:
                LayoutWidget parent = this.widget.getParent();
                // If there is no parent, or the parent's size on this axis is not yet resolved,
                // this size stays unresolved.
                if (parent == null) {
                    return;
                }
                DimensionNode parentDimension = (orientation == 0) ? parent.horizontalRun.dependency : parent.verticalRun.dependency;
                if(parentDimension.resolved) {
                    float widgetRatio = this.widget.widthPercent;
                    if (orientation != 0) {
                        widgetRatio = this.widget.heightPercent;
                    }
                    // Adding 0.5 before the cast rounds positive values to the nearest integer:
                    // 333 at 0.5 gives 166.5, which becomes 167.
                    value = (int) ((parentDimension.value * widgetRatio) + 0.5f);
                    this.dependency.resolve(clampToLimits(value, orientation));
                }
                break;
            case 3:
                ConstraintAnchorState horizontalRun = this.widget.horizontalRun;
                ConstraintAnchorState verticalRun = this.widget.verticalRun;
                LayoutWidget.SizeBehaviour horizontalDimensionBehaviour = horizontalRun.dimensionBehaviour;
                LayoutWidget.SizeBehaviour verticalDimensionBehaviour = verticalRun.dimensionBehaviour;
                LayoutWidget.SizeBehaviour matchConstraint = LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT;
                // When both axes are ratio-constrained, neither size can come from the other, so
                // nothing resolves.
                if (horizontalDimensionBehaviour == matchConstraint
                    && horizontalRun.constraintType == 3
                    && verticalDimensionBehaviour == matchConstraint
                    && verticalRun.constraintType == 3) {
                    return;
                }
                // horizontalRun is reused to hold the other axis: the vertical run when sizing
                // width, and the horizontal run when sizing height.
                if (orientation == 0) {
                    horizontalRun = this.widget.verticalRun;
                }
                if (horizontalRun.dependency.resolved) {
                    float ratio = this.widget.getDimensionRatio();
                    // Height is the width divided by the ratio, and width is the height times it:
                    // ratio 2 and width 300 give height 150.
                    if (orientation == 1) {
                        value = (int) ((horizontalRun.dependency.value / ratio) + 0.5f);
                    } else {
                        value = (int) ((horizontalRun.dependency.value * ratio) + 0.5f);
                    }
                    this.dependency.resolve(value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Update the run based on its two targets
     * @param runNode the node of the run
     * @param start the start anchor
     * @param end the end anchor
     * @param orientation indicate if we computing the run in a vertical or horizontal orientation
     */
    public void resolveBetween(ConstraintAnchorListener runNode, WidgetAnchor start, WidgetAnchor end, int orientation) {
        AnchorNode startTarget = getTargetAnchor(start);
        AnchorNode endTarget = getTargetAnchor(end);
        // Both anchors must be connected. Until both target nodes are resolved, this call does
        // nothing.
        if(!(startTarget.resolved && endTarget.resolved)){
            return;
        }
        // Margins pull both ends inward: targets at 0 and 400 with margins 10 and 20 give
        // positions 10 and 380, a gap of 370.
        int startPos = startTarget.value + start.getMargin();
        int endPos = endTarget.value - end.getMargin();
        int targetDimension = endPos-startPos;
        if(!this.dependency.resolved && this.dimensionBehaviour == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
            resolveDimension(orientation, targetDimension);
        }
        if(this.dependency.resolved) {
            if(this.dependency.value == targetDimension) {
                this.startPoint.resolve(startPos);
                this.endPoint.resolve(endPos);
            } else {
                float percentage = (orientation == 0) ? this.widget.getHorizontalBias() : this.widget.getVerticalBias();
                // When both anchors point to one node, the margins are dropped and the run is
                // centred on that node with bias 0.5.
                if(startTarget == endTarget) {
                    startPos = startTarget.value;
                    endPos = endTarget.value;
                    percentage = 0.5f;
                }
                // Free space times the bias is added to the start and rounded by +0.5. Start 10,
                // end 380, size 170 and bias 0.5 give start 110 and end 280. A size larger than
                // the gap makes the free space negative and moves the start before startPos.
                int centeredPosition = (int) (0.5f+startPos+(endPos-startPos-this.dependency.value)*percentage);
                this.startPoint.resolve(centeredPosition);
                this.endPoint.resolve(this.startPoint.value + this.dependency.value);
            }
        }
    }

    public void onBeforeResolve(ConstraintAnchorListener runNode) {}

    public void onAfterResolve(ConstraintAnchorListener runNode) {}

    public abstract void updateState();

    public abstract void applyState();

    public abstract void resetState();

    public abstract boolean isRequiringUpdate();

    public enum Alignment {
        NONE,
        START,
        END,
        CENTER
    }
}
