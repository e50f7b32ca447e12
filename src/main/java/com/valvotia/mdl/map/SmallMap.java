/*
 * Builds a minimap with one pixel per ground tile, then each frame draws a fixed 32×32-tile window
 * of it inside a border, marking the hero and active actors. initSmallMap must run first to create
 * the image from MapData. updateSmallMap then turns the game camera and hero positions into tile
 * coordinates, and drawMap draws from those stored values. Pixel coordinates become tiles by
 * dividing by 16, and object coordinates first drop 8 fractional bits.
 */
package com.valvotia.mdl.map;

import game.CGame;
import game.object.CObject;
import game.pak.Camera;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmallMap {
	private Image mapImg;

	private int map_width, map_height;

	// 小地图的位置
	private int m_x, m_y;

	// 摄像机的位置
	private int cameraLeft, cameraTop;

	// 摄像机在小地图上的宽高
	private int cameraWidth, cameraHeight;

	// 摄像机相对屏幕的偏移
	private int cameraOffsetX, cameraOffsetY;

	// 主角坐标
	private int heroX, heroY;

	// 闪动帧
	private int heroFrameIndex;

	// 小地图摄像机的大小
	public static final int CAMERA_WIDTH = 32, CAMERA_HEIGHT = 32;
	
	// 地图数据
	private MapData mapData;

	/**
	 * 小地图组件
	 * 
	 * @param data
	 *            地图数据
	 */
	public SmallMap(MapData data) {
		mapData = data;
		cameraWidth = CAMERA_WIDTH;
		cameraHeight = CAMERA_HEIGHT;
		// (32 - 40) >> 1 gives -4 and (32 - 22) >> 1 gives 5, so updateSmallMap places the window
		// 4 tiles right of and 5 tiles above the camera's tile.
		cameraOffsetX = (cameraWidth - 40) >> 1;
		cameraOffsetY = (cameraHeight - 22) >> 1;
		heroFrameIndex = 0;
	}

	/**
	 * 设置小地图的位置
	 * 
	 * @param x
	 * @param y
	 */
	public void setPos(int x, int y) {
		m_x = x;
		m_y = y;
	}

	/**
	 * 取得小地图Image对象
	 * 
	 * @return
	 */
	public Image getMapImg() {
		return mapImg;
	}

	/**
	 * 初始化小地图
	 */
	public void initSmallMap() {
		map_width = mapData.m_mapWidthByTile;
		map_height = mapData.m_mapHeightByTile;
		// One ARGB entry per tile, row-major, with the same index layout as m_groundData.
		int[] rgb = new int[map_height * map_width];
		for (int i = 0; i < map_height; i++) {
			for (int j = 0; j < map_width; j++) {
				int temp = (mapData.m_groundData[i * mapData.m_mapWidthByTile
						+ j]);
				// Negative ground values mean no tile. These, and tiles whose MLG resource or
				// image is null, become 0, which createRGBImage with alpha processing turns into a
				// fully transparent pixel.
				if (temp > -1) {
					temp &= 0xff;
					// The low byte of the ground value indexes a pair in mi_itemData, and the low
					// byte of that pair's first entry is a module id. That id indexes a pair in
					// mi_moduleData holding the MLG index and module offset, and moduleXY then
					// gives the module's x,y in the resource image.
					int moduleID = mapData.mi_itemData[temp << 1];
					moduleID &= 0xff;
					temp = moduleID << 1;
					int MLGID = mapData.mi_moduleData[temp++];// 模块资源ID
					int offsetID = mapData.mi_moduleData[temp];// 模块模块块的偏移ID
					if (MapData.mapMLGs[MLGID] != null) {
						int dx = MapData.mapMLGs[MLGID].moduleXY[offsetID << 1];
						int dy = MapData.mapMLGs[MLGID].moduleXY[(offsetID << 1) + 1];
						if (MapData.mapMLGs[MLGID].curImage != null) {
							int rgbValue = getImageCenterRGB(
									MapData.mapMLGs[MLGID].curImage, dx, dy);
							rgb[i * map_width + j] = rgbValue;
						} else
							rgb[i * map_width + j] = 0;
					} else
						rgb[i * map_width + j] = 0;
				} else
					rgb[i * map_width + j] = 0;
			}
		}
		mapImg = Image.createRGBImage(rgb, map_width, map_height, true);
	}

	/**
	 * 获取图片对应某点的rgb值
	 * 
	 * @param img
	 * @param x
	 * @param y
	 * @return rgb值
	 */
	private int getImageCenterRGB(Image img, int x, int y) {
		int[] pixel = new int[1];
		// Reads the single pixel 8 right and 8 down of the module origin and uses it as the tile's
		// minimap colour.
		img.getRGB(pixel, 0, 1, x + 8,
				y + 8, 1, 1);
		return pixel[0];
	}

	/**
	 * 绘制小地图
	 * 
	 * @param g
	 */
	public void drawMap(Graphics g) {
		// Three nested outlines 3, 2 and 1 pixels outside the window form a black, yellow, black
		// border.
		g.setColor(0x000000);
		// 绘制外围粗框
		g.drawLine(m_x - 3, m_y - 3, m_x + cameraWidth + 3, m_y - 3);
		g.drawLine(m_x - 3, m_y - 3, m_x - 3, m_y + cameraHeight + 3);
		g.drawLine(m_x + cameraWidth + 3, m_y - 3, m_x + cameraWidth + 3, m_y
				+ cameraHeight + 3);
		g.drawLine(m_x - 3, m_y + cameraHeight + 3, m_x + cameraWidth + 3, m_y
				+ cameraHeight + 3);
		g.drawLine(m_x - 1, m_y - 1, m_x + cameraWidth + 1, m_y - 1);
		g.drawLine(m_x - 1, m_y - 1, m_x - 1, m_y + cameraHeight + 1);
		g.drawLine(m_x + cameraWidth + 1, m_y - 1, m_x + cameraWidth + 1, m_y
				+ cameraHeight + 1);
		g.drawLine(m_x - 1, m_y + cameraHeight + 1, m_x + cameraWidth + 1, m_y
				+ cameraHeight + 1);
		g.setColor(0xffff00);
		g.drawLine(m_x - 2, m_y - 2, m_x + cameraWidth + 2, m_y - 2);
		g.drawLine(m_x - 2, m_y - 2, m_x - 2, m_y + cameraHeight + 2);
		g.drawLine(m_x + cameraWidth + 2, m_y - 2, m_x + cameraWidth + 2, m_y
				+ cameraHeight + 2);
		g.drawLine(m_x - 2, m_y + cameraHeight + 2, m_x + cameraWidth + 2, m_y
				+ cameraHeight + 2);
		// From here on, drawing is limited to the 32×32 window, so map parts and markers outside
		// it are cut off.
		g.setClip(m_x, m_y, cameraWidth, cameraHeight);
		// 绘制地图
		g.drawImage(mapImg, m_x - cameraLeft, m_y - cameraTop, Graphics.TOP
				| Graphics.LEFT);
		// 绘制主角
		if (isObjInSmallMap(CGame.m_hero, heroX, heroY)) {
			drawHero(g);
		}
		// 绘制所有怪
		drawEnemy(g);
	}

	/**
	 * 绘制敌人
	 * 
	 * @param g
	 */
	private void drawEnemy(Graphics g) {
		CObject obj = null;
		// 绘制怪物
		for (int shellId = CGame.activeActorsListHead; shellId != -1; shellId = CGame.nextActorShellID[shellId]) {
			obj = CGame.m_actorShells[shellId];
			// Actors whose class AI id is 30 get a yellow 4×4 square with no window test; the clip
			// still hides any outside the window.
			if (ResLoader.classAIIDs[obj.m_classID] == 30) {
				// Example: m_x 40960 >> 8 gives 160, and 160 / 16 gives tile 10.
				int objX = (obj.m_x >> 8) / 16;
				int objY = (obj.m_y >> 8) / 16;
				g.setColor(0xffff00);
				g.fillRect(m_x + (objX - cameraLeft) - 2, m_y
						+ (objY - cameraTop) - 2, 4, 4);
			} else if (obj.testClasssFlag(1)
					&& obj.testFlag(-2147483640)
					&& obj.m_currentState != 4
					&& obj.m_currentState != 124) {
				// 按对象标志和状态筛选要显示的怪物
				int objX = (obj.m_x >> 8) / 16;
				int objY = (obj.m_y >> 8) / 16;
				// Actors that pass the flag and state filter get a red 3×3 plus, but only inside
				// the window.
				if (isObjInSmallMap(obj, objX, objY)) {
					g.setColor(0xff0000);
					g.drawLine(m_x + (objX - cameraLeft) - 1, m_y
							+ (objY - cameraTop), m_x + (objX - cameraLeft) + 1,
							m_y + (objY - cameraTop));
					g.drawLine(m_x + (objX - cameraLeft), m_y
							+ (objY - cameraTop) - 1, m_x + (objX - cameraLeft),
							m_y + (objY - cameraTop) + 1);
				}
			}
		}
	}

	/**
	 * 绘制主角
	 * 
	 * @param g
	 */
	private void drawHero(Graphics g) {
		// The counter resets at 11, so frames cycle 0..10 and case 11 is never reached; it
		// advances only when the hero is drawn.
		if (heroFrameIndex >= 11)
			heroFrameIndex = 0;
		// Frames 0, 1, 4 and 5 draw a yellow plus, 2, 3, 6 and 7 a filled blue disc, 8 and 9 a
		// 6-pixel ring, and 10 an 8-pixel ring.
		switch (heroFrameIndex) {
		case 0:
		case 1:
		case 4:
		case 5:
			g.setColor(0xffff00);
			g.drawLine(m_x + (heroX - cameraLeft) - 1, m_y
					+ (heroY - cameraTop), m_x + (heroX - cameraLeft) + 1, m_y
					+ (heroY - cameraTop));
			g.drawLine(m_x + (heroX - cameraLeft),
					m_y + (heroY - cameraTop) - 1,
					m_x + (heroX - cameraLeft), m_y + (heroY - cameraTop) + 1);
			break;
		case 2:
		case 3:
		case 6:
		case 7:
			g.setColor(0x00ff);
			g.fillArc(m_x + (heroX - cameraLeft) - 3, m_y
					+ (heroY - cameraTop) - 3, 6, 6, 0, 360);
			break;
		case 8:
		case 9:
			g.setColor(0x880000ff);
			g.drawArc(m_x + (heroX - cameraLeft) - 3, m_y
					+ (heroY - cameraTop) - 3, 6, 6, 0, 360);
			break;
		case 10:
		case 11:
			g.setColor(0xbb0000ff);
			g.drawArc(m_x + (heroX - cameraLeft) - 4, m_y
					+ (heroY - cameraTop) - 4, 8, 8, 0, 360);
			break;
		}
		heroFrameIndex++;
	}

	/**
	 * 测试对象是不是在小地图里
	 * 
	 * @param obj
	 * @param objX
	 * @param objY
	 * @return
	 */
	private boolean isObjInSmallMap(CObject obj, int objX, int objY) {
		// The comparisons are strict, so an object on the window's first row or column counts as
		// outside.
		if (objX > cameraLeft && objX < cameraLeft + cameraWidth
				&& objY > cameraTop && objY < cameraTop + cameraHeight) {
			return true;
		}
		return false;
	}

	/**
	 * 刷新小地图的位置
	 */
	public void updateSmallMap() {
		cameraLeft = (Camera.cameraLeft / 16) - cameraOffsetX;// 摄像机在小地图上的坐标
		cameraTop = (Camera.cameraTop / 16) - cameraOffsetY;// 摄像机在小地图上的坐标
		// The upper clamps run after these lower ones and take precedence, so a map narrower than
		// 32 tiles yields a negative origin.
		if (cameraLeft < 0)
			cameraLeft = 0;
		if (cameraTop < 0)
			cameraTop = 0;
		// Example: map_width 100 and camera tile 90 give 94; 94 + 32 >= 100, so cameraLeft becomes
		// 68 and the last 32 columns show.
		if (cameraLeft + cameraWidth >= map_width)
			cameraLeft = map_width - cameraWidth;
		if (cameraTop + cameraHeight >= map_height)
			cameraTop = map_height - cameraHeight;
		// The hero's tile is stored for drawMap's window test and for drawHero.
		heroX = (CGame.m_hero.m_x >> 8) / 16;
		heroY = (CGame.m_hero.m_y >> 8) / 16;
	}

	/**
	 * 释放资源
	 */
	public void clear() {
		// initSmallMap reads mapData, so it cannot run again after this.
		mapImg = null;
		mapData = null;
	}
}
