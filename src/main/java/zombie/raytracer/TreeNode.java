package zombie.raytracer;

import java.util.List;

import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.world.ILevelTracer;

public class TreeNode
{
    /**
     * One result object is shared by every node and every query, so a returned HitQuery is
     * overwritten by the next hit.
     */
    private static final ILevelTracer.HitQuery result =
        new ILevelTracer.HitQuery();    
    
    // Tree-specific fields
    public final boolean leaf;
    public final TreeNode[] children;
    public final int splitAxis;
    public final float splitPoint;

    
    // Leaf fields
    public final Line[] leafElements;
    
    /**
     * Constructs a branch node. Always 2 dimensions, so always two child
     * nodes.
     * 
     * @param axis
     *            The axis used for splitting
     * @param point
     *            The co-ordinate at which the split occurs
     * @param children
     *            Should contain arrays of child nodes. Unchecked input.
     */
    public TreeNode(int axis, float point, TreeNode[] children)
    {
        this.splitAxis = axis;
        this.splitPoint = point;
        this.leaf = false;
        this.children = children;
        leafElements = null;
    }
       
    /**
     * Constructs a leaf node containing a small number of objects.
     * 
     * @param elements
     *            A list to use in intersect calulations.
     */
    public TreeNode(List<Line> elements)
    {
        splitPoint = 0;
        splitAxis = 0;
        // Copied into an array, so the leaf no longer depends on the builder's list.
        leafElements = elements.toArray(new Line[0]);
        leaf = true;
        children = null;
    }

    /**
     * Assumes this TreeNode is entered at parameter entering and left at
     * parameter exiting along the ray.
     */
    public ILevelTracer.HitQuery rayHits(final float entering, final float exiting,
        final Line ray)
    {
        ILevelTracer.HitQuery query;
        if(leaf)
        {
            float closestHit = Float.MAX_VALUE;
            boolean didHit = false;
            for(Line element: leafElements)
            {
                Line.IntersectPoint point = ray.intersects(element);
                // Keeps only the nearest intersection among the leaf's lines. On a tie the earlier
                // line stays.
                if((point != null) && (point.intersectDistance < closestHit))
                {
                    didHit = true;
                    closestHit = point.intersectDistance;
                    result.pt.Initialise(point.intersectDistance, point.l, point.intersectPoint);
                    result.objectHit = element; 
                }
            }
            
            // Null means nothing in this leaf was hit. A hit may lie outside entering to exiting,
            // and the caller compares it with the split distance.
            query = (didHit)? result: null;

        }else{
            
            // When the ray is flagged as aligned with the other axis it never crosses this split.
            // Only the child on the origin's side is searched.
            if(ray.axisAlignments[1-splitAxis])
            {               
                // An origin lying exactly on the split goes to child 1.
                int i = (ray.origin.getElement(splitAxis) < splitPoint)? 0: 1;
                query = children[i].rayHits(entering, exiting, ray);
                
            } else {
                
                // If we hit the plane after we exit, ignore unless it's
                // behind us, in which case, move back
                final float partitionIntersectDistance =
                    (splitPoint - ray.origin.getElement(splitAxis))*
                    ray.recipDirection.getElement(splitAxis);
                // t = (splitPoint - origin) * reciprocal direction. For example, split 10, origin
                // 4 and reciprocal 0.5 give 3. If the plane is beyond the exit, only the near
                // child is visited.
                if(partitionIntersectDistance > exiting)
                {
                    // axisDirections is 0 or 1 and picks the child the ray enters first. The other
                    // child is 1 minus it.
                    query = children[ray.axisDirections[splitAxis]].rayHits(entering, exiting, ray);
                    
                } else if(partitionIntersectDistance < entering)
                {
                    // The plane lies behind the entry point, so the whole segment is in the far
                    // child.
                    query = children[1-ray.axisDirections[splitAxis]].rayHits(entering, exiting, ray);
                    
                } else {
                    
                    // The plane falls inside the segment, so the near child is searched up to the
                    // plane first.
                    query = children[ray.axisDirections[splitAxis]].rayHits(entering,
                        partitionIntersectDistance, ray);
                    
                    // Only a near hit strictly before the plane is final. Otherwise the far child
                    // is searched from the plane to exiting, and its result is returned.
                    if((query == null) ||
                        (query.pt.intersectDistance >= partitionIntersectDistance))
                    {
                        query = children[1-ray.axisDirections[splitAxis]].rayHits(
                                partitionIntersectDistance, exiting, ray);
                    }
                }
            }
        }
        return query;
    }

    
    public Circle.CircleIntersectionResult circleHits(final Circle circle)
    {
        if(leaf)
        {
            // Returns the first hit found, not the nearest.
            for(Line line: leafElements)
            {
                Circle.CircleIntersectionResult result = circle.hitByRay(line);
                if(result != null)
                {
                    return result;
                }
            }

        } else {
           switch(circle.isSplitByAALine(splitAxis, splitPoint))
           {
           case Bisector.BEFORE:
               return children[0].circleHits(circle);
               
           case Bisector.AFTER:
               return children[1].circleHits(circle);
               
           // A straddling circle checks the BEFORE child first and falls back to the AFTER child.
           case Bisector.STRADDLES:
               Circle.CircleIntersectionResult result = children[0].circleHits(circle);
               return (result != null)? result: children[1].circleHits(circle);
           }
        }
        // A leaf with no hit returns null.
        return null;
    }
}
