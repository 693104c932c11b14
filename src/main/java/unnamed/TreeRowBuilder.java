/*
 * Turns a subtree into one flat, ordered node list. collectMatching walks the tree, gathers the
 * nodes that pass the two predicates and parks the ordered contents of grouped nodes by id.
 * buildRows clusters the gathered nodes into rows by vertical overlap and orders both the rows and
 * the nodes within each row by layout direction. It then re-sorts the result and splices each
 * grouped node's nested list back in. The two methods recurse into each other through grouped
 * nodes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class TreeRowBuilder {

    public static final Comparator[] comparators;
    public static final TaggedLambda sentinelComparator;

    static {
        // Index 0 is built from RTL_ORDER and index 1 from LTR_ORDER, each wrapped in two
        // SelectorComparator layers with tags 1 and then 2.
        Comparator[] comparatorArr = new Comparator[2];
        int i = 0;
        do {
            RowComparators rowKey = i == 0 ? RowComparators.RTL_ORDER : RowComparators.LTR_ORDER;
            comparatorArr[i] = new SelectorComparator(new SelectorComparator(rowKey, (byte) 1), (byte) 2);
            i++;
        } while (i < 2);
        comparators = comparatorArr;
        sentinelComparator = new TaggedLambda((byte) 26);
    }

    // Adds matching nodes to the list; grouped nodes get their children ordered separately and stored by id.
    public static final void collectMatching(TreeNode node,
                                             ArrayList arrayList,
                                             BaseLambda target,
                                             BaseLambda targetMonitorControllers,
                                             IntKeyedMap nestedByNode) {
        NodeConfig config = node.config;
        ConfigKey groupedKey = ConfigKeys.GROUPED;
        Object value = config.values.get(groupedKey);
        // A node without a GROUPED value counts as not grouped.
        boolean grouped = (Boolean) (value == null ? Boolean.FALSE : value);
        // Grouped nodes are tested with target alone, while other nodes must also pass
        // targetMonitorControllers.
        if (grouped || ((Boolean) targetMonitorControllers.invoke(node)).booleanValue()) {
            if (((Boolean) target.invoke(node)).booleanValue()) {
                arrayList.add(node);
            }
        }
        if (grouped) {
            // A grouped node's children are ordered as a unit by buildRows and stored under its id
            // rather than joining the outer list. Traversal does not descend further from here.
            nestedByNode.set(node.id, buildRows(node, target, targetMonitorControllers, TreeNode.childrenOf(7, node)));
            return;
        }
        List<TreeNode> children = TreeNode.childrenOf(7, node);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            collectMatching(children.get(i), arrayList, target, targetMonitorControllers, nestedByNode);
        }
    }

    // Groups the matching nodes into rows of vertically overlapping bounds, sorts them and splices in grouped children.
    public static final ArrayList buildRows(TreeNode container,
                                            BaseLambda target,
                                            BaseLambda targetMonitorControllers,
                                            List nodes) {

        IntKeyedMap emptyMap = EmptyMaps.EMPTY;
        IntKeyedMap nestedByNode = new IntKeyedMap();
        ArrayList matching = new ArrayList();
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            collectMatching((TreeNode) nodes.get(i), matching,
                    target, targetMonitorControllers, nestedByNode);
        }
        boolean rtl = container.owner.layoutDirection == LayoutDir.Rtl;
        ArrayList rows = new ArrayList(matching.size() / 2);
        int lastIndex = matching.size() - 1;

        if (lastIndex >= 0) {
            int i = 0;
            do {
                TreeNode node = (TreeNode) matching.get(i);
                float top = node.bounds().top;
                float bottom = node.bounds().bottom;
                // A node whose top is not above its bottom never joins a row and always starts its
                // own.
                boolean isBottomToTop = top >= bottom;

                boolean added = false;
                if (i != 0) {
                    int rowIndex = rows.size() - 1;

                    if (rowIndex >= 0) {
                        int j = 0;
                        while (true) {
                            RectBounds boundaries = (RectBounds) ((GridCacheKey) rows.get(j)).first;
                            float rowTop = boundaries.top;
                            float rowBottom = boundaries.bottom;
                            boolean isBottomToTopRow = rowTop >= rowBottom;
                            // The node joins the first row whose vertical range strictly overlaps
                            // its own, and that row then shrinks to the intersection. Example: a
                            // row spanning 0..20 and a node at 10..30 overlap because 10 < 20,
                            // giving a row of 10..20. A later node at 20..40 fails 20 < 20 and
                            // starts a new row.
                            if (!isBottomToTop
                                    && !isBottomToTopRow
                                    && Math.max(top, rowTop) < Math.min(bottom, rowBottom)) {
                                ((List) ((GridCacheKey) rows.get(j)).second).add(node);
                                RectBounds mergedRow = new RectBounds(
                                        Math.max(boundaries.left, 0.0F),
                                        Math.max(rowTop, top),
                                        Math.min(boundaries.right, Float.POSITIVE_INFINITY),
                                        Math.min(rowBottom, bottom));
                                rows.set(j, new GridCacheKey(mergedRow,
                                        ((GridCacheKey) rows.get(j)).second));
                                added = true;
                                break;
                            }
                            if (j == rowIndex) break;
                            j++;
                        }
                    }
                }

                if (!added) {
                    TreeNode[] elements = {node};
                    RectBounds nodeBounds = node.bounds();
                    rows.add(new GridCacheKey(nodeBounds,
                            ListFactory.mutableListOf(elements)));
                }

                if (i == lastIndex) break;
                i++;
            } while (true);
        }

        ListSorting.sortWith(rows, RowComparators.ROW_ORDER);
        ArrayList current = new ArrayList();
        // rtl true picks index 0, the RTL_ORDER comparator, and rtl false picks index 1.
        Comparator comparatorForDirection = comparators[(rtl ? 1 : 0) ^ 1];
        int rowSize = rows.size();
        for (int i = 0; i < rowSize; i++) {
            Object row = rows.get(i);
            GridCacheKey rowEntry = (GridCacheKey) row;
            List rowNodes = (List) rowEntry.second;
            ListSorting.sortWith(rowNodes, comparatorForDirection);
            current.addAll((List) ((GridCacheKey) row).second);
        }

        ListSorting.sortWith(current, new NodeComparator((byte) 6));
        int index = 0;
        // The bound is reread on every pass because splicing grows or shrinks the list.
        while (index <= current.size() - 1) {
            TreeNode node = (TreeNode) current.get(index);
            List nestedNodes = (List) nestedByNode.get(node.id);
            if (nestedNodes != null) {
                etIf:
                {
                    // A grouped node that fails targetMonitorControllers is replaced by its nested
                    // nodes; otherwise the nested nodes follow it. For example, [A, B] where A
                    // holds [x, y] becomes [A, x, y, B] or [x, y, B].
                    if (!((Boolean) targetMonitorControllers.invoke(current.get(index)))
                            .booleanValue()) {
                        current.remove(index);
                        break etIf;
                    }
                    index++;
                }
                current.addAll(index, nestedNodes);
                // Skipping past the inserted nodes keeps them from being checked again for nested
                // lists.
                index += nestedNodes.size();
            } else {
                ++index;
            }
        }

        return current;
    }
}
