/*
 * Keeps one active LevelMap and switches between scene types by numeric id. switchScene records
 * the previous id, releases the outgoing scene's stages when the id changes, and builds a fresh
 * instance for the new id. updateScene runs the active scene's update and then aims the shared
 * cursor at LevelMap.currentCell; renderScene paints the scene. The constructor must run first so
 * that the cursor exists.
 */
package game.ui;

import app.dialog.TrailRenderer;
import game.GameCanvas;
import javax.microedition.lcdui.Graphics;

public final class SceneManager
{
    private static int currentSceneId = 0;
    private static int previousSceneId;
    /**
     * Shared cursor renderer, created on first construction and reused afterwards; scenes draw it
     * in paint and hide it through setVisible.
     */
    public static TrailRenderer cursor;
    private static LevelMap currentScene;
    private static TaskListScreen menuScene;
    private static ShopScreen titleScene;
    private static SkillTree mapScene;
    private static CraftScreen listScene;
    private static EnhanceScreen shopScene;
    private static BattleScene battleScene;
    private static ItemListScene itemListScene;
    private static ShopScreen2 helpScene;
    private static SaveSlotScreen introScene;
    private static ShopScreen3 saveScene;
    private static ItemShop gameOverScene;

    public SceneManager()
    {
        if (cursor == null)
        {
            cursor = new TrailRenderer("myarrow");
        }
        previousSceneId = -1;
        cursor.init(null);
    }

    public static void switchScene(int sceneId)
    {
        // The previous id is read from currentSceneId before that is overwritten, so release
        // happens only when the new id differs and a scene is active.
        previousSceneId = currentSceneId;
        currentSceneId = sceneId;

        if (sceneId != previousSceneId && previousSceneId != -1 && currentScene != null)
        {
            currentScene.releaseStages();
        }

        // Every listed id drops the old instance of its type and builds a new one, so a scene's
        // widget state does not carry over a switch.
        switch (currentSceneId)
        {
            case 0:
                menuScene = null;
                menuScene = new TaskListScreen();
                currentScene = menuScene;
                break;

            case 1:
                titleScene = null;
                titleScene = new ShopScreen();
                currentScene = titleScene;
                break;

            case 2:
                mapScene = null;
                mapScene = new SkillTree();
                currentScene = mapScene;
                break;

            case 3:
            // Ids 3 and 105 both open BattleScene, first setting GameCanvas.screenId to 7, which
            // BattleScene.update checks before it handles any input.
            case 105:
                GameCanvas.screenId = 7;
                battleScene = null;
                battleScene = new BattleScene();
                currentScene = battleScene;
                break;

            case 4:
                shopScene = null;
                shopScene = new EnhanceScreen();
                currentScene = shopScene;
                break;

            case 5:
                listScene = null;
                listScene = new CraftScreen();
                currentScene = listScene;
                break;

            case 100:
                itemListScene = null;
                itemListScene = new ItemListScene();
                currentScene = itemListScene;
                break;

            case 101:
                helpScene = null;
                helpScene = new ShopScreen2();
                currentScene = helpScene;
                break;

            // Ids 102, 103 and 104 all build a SaveSlotScreen, with argument 2, 1 and 0
            // respectively, and share the introScene field.
            case 102:
                introScene = null;
                introScene = new SaveSlotScreen((byte)2);
                currentScene = introScene;
                break;

            case 103:
                introScene = null;
                introScene = new SaveSlotScreen((byte)1);
                currentScene = introScene;
                break;

            case 104:
                introScene = null;
                introScene = new SaveSlotScreen((byte)0);
                currentScene = introScene;
                break;

            case 106:
                saveScene = null;
                saveScene = new ShopScreen3();
                currentScene = saveScene;
                break;

            case 107:
                gameOverScene = null;
                gameOverScene = new ItemShop();
                currentScene = gameOverScene;
                break;

            default:
                // An unknown id leaves currentScene as it was.
                return;
        }
    }

    public static void clearScene()
    {
        // After clearing, updateScene and renderScene would dereference null until switchScene
        // sets a scene again.
        if (currentScene != null)
        {
            currentScene.releaseStages();
            currentScene = null;
        }
    }

    public static void updateScene()
    {
        currentScene.update();
        // Runs after update so the cursor follows the cell the scene has just selected.
        cursor.setTarget(LevelMap.currentCell);
    }

    public static void renderScene(final Graphics g)
    {
        currentScene.paint(g);
    }
}
