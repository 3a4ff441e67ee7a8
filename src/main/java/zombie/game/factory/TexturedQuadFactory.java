/*
 * Builds a renderable level tile from a TEXTURED_QUAD row. The first value names a texture to
 * allocate from the library, and the next twelve numbers set the quad's centre, size and four
 * further vectors t1 to t4. The quad is then wrapped with the renderer into a LevelTile.
 */
package zombie.game.factory;

import java.util.List;

import zombie.lib.Lists;
import zombie.lib.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.LevelTile;

public class TexturedQuadFactory extends ObjectFactory<LevelTile> {
    private TextureLibrary library;
    private IRenderer renderer;

    public TexturedQuadFactory(TextureLibrary library, IRenderer renderer) {
        this.library = library;
        this.renderer = renderer;
    }

    @Override
    public LevelTile deserialise(String identifier, List<String> data) {
        if (!"TEXTURED_QUAD".equals(identifier)) {
            return null;
        }

        TextureLibrary.Texture texture = library.allocateTexture(data.get(0));

        // The texture name is skipped, so float index 0 is row value 1, and a row needs at least
        // 13 values.
        List<Float> fData = Lists.apply(Lists.stringToFloat, data.subList(1, data.size()));
        Vector2 centre = new Vector2(fData.get(0), fData.get(1));
        // Width and height are truncated toward zero, so 31.9 becomes 31.
        int width = fData.get(2).intValue();
        int height = fData.get(3).intValue();

        Vector2 t1 = new Vector2(fData.get(4), fData.get(5));
        Vector2 t2 = new Vector2(fData.get(6), fData.get(7));
        Vector2 t3 = new Vector2(fData.get(8), fData.get(9));
        Vector2 t4 = new Vector2(fData.get(10), fData.get(11));

        TexturedQuad q = new TexturedQuad(texture, centre, width, height, t1, t2, t3, t4);
        LevelTile tile = new LevelTile(q, renderer);

        return tile;
    }
}
