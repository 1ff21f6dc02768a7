package com.melvevio.games.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one tile layer of a map, in map pixels, through the given camera. For an object layer it
 * draws nothing and hands out the layer's objects.
 */
public class TileLayer extends Actor {
	private OrthographicCamera camera;
	private MapLayer layer;
	private OrthogonalTiledMapRenderer renderer;

	public TileLayer(OrthographicCamera camera, TiledMap map, int index, Batch batch) {
		this.camera = camera;
		layer = map.getLayers().get(index);
		// The renderer exists only for a tile layer, so a null renderer marks any other layer;
		// getObjects and draw both rely on this.
		if (layer instanceof TiledMapTileLayer) renderer = new OrthogonalTiledMapRenderer(map, batch);
	}

	/** The layer's objects, or null for a tile layer. */
	public MapObjects getObjects() {
		return renderer == null ? layer.getObjects() : null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (renderer == null) return;
		// The view is set on every draw so the camera's current position and zoom are used. The
		// batch passed in is not used; the renderer draws with the one given to the constructor.
		renderer.setView(camera);
		renderer.renderTileLayer((TiledMapTileLayer) layer);
	}
}
