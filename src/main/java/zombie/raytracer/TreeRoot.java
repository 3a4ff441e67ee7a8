/*
 * Wraps a k-d tree of line segments with their axis-aligned bounding rectangle so that rays
 * missing the rectangle are rejected before any tree search. The constructor builds both the
 * bounds and the tree from the same list. rayHits clips the ray against the rectangle and descends
 * the tree only over the clipped parameter range. circleHits goes straight to the tree with no
 * bounds test.
 */
package zombie.raytracer;

import java.util.List;

import zombie.lib.Vector2;
import zombie.maths.AaRect;
import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.world.ILevelTracer;

public class TreeRoot
{
    private final AaRect boundingRect;
    private final TreeNode rootNode;
    
    /**
     * Scratch output that every rayHits call reuses for the bounds clip instead of allocating one
     * per query.
     */
    AaRect.Segment segment = new AaRect.Segment();
    
    public TreeRoot(List<Line> lines)
    {
        boundingRect = computeBounds(lines);
        rootNode = KDBuilder.build(lines);
    }

    public ILevelTracer.HitQuery rayHits(Line ray)
    {
        ILevelTracer.HitQuery result;
        if(boundingRect.getSegmentBoundaries(ray, segment))
        {
            // Clamping the entry parameter at 0 starts the tree search at the ray's origin when
            // the clip reports a negative entry.
            result = rootNode.rayHits(Math.max(0, segment.entered), segment.left, ray);
        } else {
            result = null;
        }
        return result;
    }
    
    public Circle.CircleIntersectionResult circleHits(final Circle circle)
    {
        return rootNode.circleHits(circle);
    }

    private AaRect computeBounds(List<Line> lines)
    {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        
        for(final Line line: lines)
        {
            minX = Math.min(minX, line.getMinVal(0));
            maxX = Math.max(maxX, line.getMaxVal(0));
            
            minY = Math.min(minY, line.getMinVal(1));
            maxY = Math.max(maxY, line.getMaxVal(1));
        }
        final float width = maxX - minX;
        final float height = maxY - minY;
        
        // The rectangle is built from its centre and full extents. Lines spanning x 2..10 and y
        // 0..4 give centre (6, 2), width 8 and height 4.
        final float midX = minX + ((maxX - minX)/2);
        final float midY = minY + ((maxY - minY)/2);
        Vector2 vector = new Vector2(midX, midY);
        
        return new AaRect(vector, width, height);
    }
}
