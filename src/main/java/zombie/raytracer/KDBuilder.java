package zombie.raytracer;

import java.util.ArrayList;
import java.util.List;

import zombie.maths.Line;

/**
 * Build k-d trees from collections of line segments defined by coincident
 * start and end points and everything between.
 */
public class KDBuilder
{
    // If we have more than leafSize objects and we haven't descended to a
    // maxDepth tree level, then we'll split.
    private static final int maxDepth = 6;
    /**
     * With leafSize 1, any node holding two or more lines splits until depth 6, so the tree has at
     * most 64 leaves.
     */
    private static final int leafSize = 1;
    
    public static TreeNode build(List<Line> elements)
    {
        return build(elements, 0, 0);
    }
    
    /**
     * Construct a whole branch of the tree.
     */
    private static TreeNode build(List<Line> elements, int splitAxis, int depth)
    {
        TreeNode node;
        
        // Split, unless we're leaf or at max depth
        if ((elements.size() > leafSize) && (depth < maxDepth))
        {
            float splitPoint = computeSplitPoint(splitAxis, elements);
            TreeNode[] children = buildChildren(elements, splitAxis,
                    splitPoint, depth);
            node = new TreeNode(splitAxis, splitPoint, children);
        } else {
            // Create a leaf node
            node = new TreeNode(elements);
        }
        
        return node;
    }
    
    /**
     * Separate out things coming before and after and at this point and
     * recurse to produce branches.
     */
    private static TreeNode[] buildChildren(List<Line> elements, int axis,
            float point, int depth)
    {
        final List<Line> leftBucket = new ArrayList<Line>();
        final List<Line> rightBucket = new ArrayList<Line>();
        for(Line element: elements)
        {
            int partition = element.partition(axis, point);
            switch(partition)
            {
            case Bisector.BEFORE:
                leftBucket.add(element);
                break;
            case Bisector.AFTER:
                rightBucket.add(element);
                break;
            // Lines crossing the plane go into both buckets, so one line can sit in several
            // leaves.
            case Bisector.STRADDLES:
                leftBucket.add(element);
                rightBucket.add(element);
                break;
            }
        }
        
        TreeNode[] children = new TreeNode[2];
        // Recurse in 1-axis because I'm assuming 2 dimensions
        children[0] = build(leftBucket, 1-axis, depth+1);
        children[1] = build(rightBucket, 1-axis, depth+1);
        return children;
    }

    // Compute the mid-point
    private static float computeSplitPoint(int axis, List<Line> elements)
    {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Line line: elements)
        {
            min = Math.min(min, line.getMinVal(axis));
            max = Math.max(max, line.getMaxVal(axis));
        }
        // This is the midpoint of the combined extent: min 2 and max 10 give 6. If every line
        // straddles it, both children repeat the parent list until maxDepth stops the recursion.
        return (min + (max - min)/2);
    }
}
