package org.nortavo.livewallpapercandle;

import org.nortavo.livewallpapertulips.common.AnimationContainer;
import org.nortavo.livewallpapertulips.common.ModelContainer;

/**
 * Contains results of loading the model which is ready to rendering
 * on OpenGL side.
 */
public class FullModel {
    /**
     * Index count passed to the draw call; the buffer and texture IDs below are OpenGL handles for
     * this model.
     */
    public int numIndeces;
    public int bufferCoordsID;
    public int bufferIndecesID;
    public int textureID;
    public int lightMapID;
    public int shadowID;
    
    public ModelContainer model;
    
    public AnimationContainer shadow;
}
