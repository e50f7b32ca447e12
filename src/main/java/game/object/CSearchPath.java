/*
 * Finds an actor's next step toward a target on the tile grid. A best-first flood starts at the
 * destination tile and stops when it touches the actor's tile; the recorded distances then give
 * the direction. World coordinates are shifted right by 8 and divided by 16 to get tiles. All
 * search state is held in static fields, so initAStarSearchData must size the arrays for the
 * current map before any search, and searches cannot overlap. Up to three actors keep a cached
 * route of at most 100 waypoints, so later calls just step along it.
 */
package game.object;

import game.GameCanvas;
import game.actor.Actor;

public class CSearchPath {
    public static final byte                PATH_ASTAR                                        = 0;                                               // A*启发式搜索，A*星算法
    public static final byte                PATH_SIMPLE                                       = 1;

    /**
     * Offsets by 8-way direction: Sign8_sin is the row delta and Sign8_cos the column delta. Index
     * 0 is up (-1,0), 2 is right, 4 is down, 6 is left, odd indices are diagonals and index 8 is
     * no move; indices match the DIR_8_ constants.
     */
    public static final byte[]              Sign8_cos                                         = { 0, 1, 1,
            1, 0, -1, -1, -1, 0 };
    public static final byte[]              Sign8_sin                                         = { -1, -1,
            0, 1, 1, 1, 0, -1, 0 };
    /**
     * Four-way offsets in the order right, down, left, up, with cos as the column delta and sin as
     * the row delta.
     */
    public static final byte[]              Sign4_cos                                         = { 1, 0, -1,
            0 };
    public static final byte[]              Sign4_sin                                         = { 0, 1, 0,
            -1 };
    private static int                      m_mapTileWidth;
    private static int                      m_mapTileHeight;
    /**
     * Right shift applied to world coordinates; pathAStarSearching then divides by 16 to reach
     * tile indices, while testColliding uses the shifted value alone to size its sampling.
     */
    private static int                      m_tileSizeShift                                   = 8;

    private static short                    src_row, src_col;
    private static short                    dest_row, dest_col;
    /**
     * When true, found routes are stored in m_pathBuffer and replayed on later calls.
     */
    private static boolean                  bCachePathWhenAStarPathSearching                  = true;

    public static final byte                CALCULATION_METHOD_OF_H_VALUE_IN_A_STAR_ALGORITHM = 0;
    public static final byte                STRAIGHT_LINE_METHOD_APPROXIMATE_DISTANCE         = 0;
    public static final byte                STRAIGHT_LINE_METHOD_ACCURATE_DISTANCE            = 1;
    public static final byte                PATH_SEARCHING_METHOD                             = 0;

    public static final byte                A_STAR_METHOD                                     = 0;
    public static final byte                SIMPLE_METHOD                                     = 1;

    /**
     * The search zone is always set to the whole map, so zone indices equal map indices.
     */
    private static int                      zone_left, zone_top, zone_right, zone_bottom;
    private static short                    zone_rows, zone_cols;
    private static short                    cur_row, cur_col;
    private static short                    temp_row, temp_col;
    private static short                    index;
    private static short                    map_index;
    private static short                    temp_index;
    private static short                    temp_map_index;
    private static short                    value_g;
    private static short                    value_h;
    private static short                    min, min_prev;
    private static short                    next, next_prev;
    private static short                    d_row, d_col;
    private static short                    vector_row, vector_col;
    private static short                    head, tail;                                       // search
                                                                                               // list
                                                                                               // queue
    private static byte                     best_dir;
    private static int                      compareTimes;

    /**
     * Per-cell search distance from the destination tile, indexed row*zone_cols+col; -32768 marks
     * unreached cells, and the destination itself gets 0.
     */
    private static short[]                  s_cellsValueG;
    /**
     * Per-cell heuristic toward the source tile, added to G to order the open list.
     */
    private static short[]                  s_cellsValueH;
    /**
     * The open list is kept as parallel arrays filled in creation order at tail, and linked in
     * ascending F through s_nextCellToBeExtended starting at head.
     */
    private static short[]                  s_cellsToBeExtendedRow;
    private static short[]                  s_cellsToBeExtendedCol;
    private static short[]                  s_cellsToBeExtendedIndex;
    private static short[]                  s_cellsToBeExtendedMapIndex;
    private static short[]                  s_nextCellToBeExtended;

    final private static int                m_pathBufferCount                                 = 3;
    final private static int                m_pathBufferSteps                                 = 100;
    // 当前路径所对应的actor, actor 换地图后释放指针
    final private static Actor[]           m_bufferActors                                    = new Actor[m_pathBufferCount];
    /**
     * Each buffer row holds up to 100 waypoints as col,row pairs in entries 0..199, the current
     * waypoint index at 200, and the destination col,row at 201 and 202; unused waypoints are -1.
     */
    final private static short[][]          m_pathBuffer                                      = new short[m_pathBufferCount][(m_pathBufferSteps)
                                                                                                     * 2 + 3];

    /**
     * Frees every cache slot, so the next search for any actor recomputes its route.
     */
    public static void clearBuffActor() {
        for (int i = 0; i < m_pathBufferCount; i++)
            m_bufferActors[i] = null;
    }

    /**
     * Per-direction scores used by the fallback step choice when no cache slot is free.
     */
    private static short[] s_directionsValue = new short[8];

    /**
     * Returns the DIR_8_ direction of the actor's next move toward (dest_x, dest_y). It returns -1
     * when the actor is already in the destination tile, when either end is off the map, or when
     * no route exists. The straight-line shortcut and the cached routes give only orthogonal
     * directions; the fallback without a free slot may give a diagonal.
     */
    public static byte pathAStarSearching(Actor actor, int dest_x, int dest_y,
            boolean bTestColliding) {
        int src_x = actor.posX;
        int src_y = actor.posY;
        m_mapTileWidth = GameCanvas.worldRenderer.map.columns;
        m_mapTileHeight = GameCanvas.worldRenderer.map.rows;

        short zone = -1;
        // Example: x = 20480 gives 20480>>8 = 80, and 80/16 gives tile column 5.
        src_col = (short) ((src_x >> m_tileSizeShift) / 16);
        src_row = (short) ((src_y >> m_tileSizeShift) / 16);
        dest_col = (short) ((dest_x >> m_tileSizeShift) / 16);
        dest_row = (short) ((dest_y >> m_tileSizeShift) / 16);
        if ((dest_col == src_col) && (dest_row == src_row))
            return -1;

        /************** check src_x and src_y **************/
        if (bTestColliding) {
            // If the straight line crosses no tile of level 10 or more, the actor heads straight
            // there and the search is skipped.
            if (!testColliding(src_x, src_y, dest_x, dest_y, 10)) {
                return (byte) get4Dir((dest_x - src_x), (dest_y - src_y));
            }
        }

        /********* check if have been computed ***********/
        if (bCachePathWhenAStarPathSearching) {
            try {
                for (int i = 0; i < m_pathBufferCount; i++) {
                    // A slot owned by this actor is reused only if it was recorded for the same
                    // destination tile; otherwise control falls through and the slot is released
                    // below.
                    if (m_bufferActors[i] == actor) {
                        short[] buffer = m_pathBuffer[i];
                        if ((buffer[m_pathBufferSteps * 2 + 1] == dest_col)
                                && (buffer[m_pathBufferSteps * 2 + 2] == dest_row)) {
                            {
                                // The cursor at entry 200 counts waypoints, and doubling it gives
                                // the array offset. When the actor stands on the current waypoint,
                                // the cursor advances: cursor 3 on tile (buffer[6], buffer[7])
                                // moves to 4, offset 8.
                                int step = buffer[m_pathBufferSteps * 2] << 1;
                                if ((buffer[step] == src_col)
                                        && (buffer[step + 1] == src_row)) {
                                    step += 2;
                                    buffer[m_pathBufferSteps * 2] = (short) (step >> 1);
                                }

                                if ((step < m_pathBufferSteps * 2 - 1)
                                        && (buffer[step] >= 0)
                                        && (buffer[step + 1] >= 0)) {
                                    // Releasing the slot at the last waypoint makes the next call
                                    // search afresh, but this call still returns the step toward
                                    // that waypoint.
                                    if ((buffer[step + 2] < 0)
                                            || (step == m_pathBufferSteps * 2
                                                    - 2))
                                        m_bufferActors[i] = null;
                                    return (byte) get4Dir(buffer[step]
                                            - src_col, buffer[step + 1]
                                            - src_row);
                                }
                            }
                        }
                        // Reached when the destination changed or the route ran out; the slot is
                        // freed and a new search follows.
                        m_bufferActors[i] = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /***** A-Star path searching algorithm start *****/
        // initialize parameters:
        vector_row = (short) (src_row - dest_row);
        vector_col = (short) (src_col - dest_col);
        // determine the zone to search
        zone_left = 0;
        zone_right = m_mapTileWidth;
        zone_top = 0;
        zone_bottom = m_mapTileHeight;

        if ((dest_col < zone_left) || (dest_col >= zone_right)
                || (dest_row < zone_top) || (dest_row >= zone_bottom)) {
            // if the destination out of search zone, return (-1,-1):
            System.out.println("Error in path searching, destination point not is zone "
                    + (int) (zone));
            return -1;
        }
        if ((src_col < zone_left) || (src_col >= zone_right)
                || (src_row < zone_top) || (src_row >= zone_bottom)) {
            // if the source out of search zone, return (-1,-1):
            System.out.println("Error in path searching, src point not is zone "
                    + (int) (zone));
            return -1;
        }

        zone_rows = (short) (zone_bottom - zone_top);
        zone_cols = (short) (zone_right - zone_left);
        compareTimes = 0;

        // add source cell to search list:
        head = -1;
        tail = (short) 0;
        value_g = -1;

        // The flood starts at the destination: the temp_ fields describe it, and value_g = -1
        // makes newCell give it G = 0.
        temp_map_index = (short) (dest_row * m_mapTileWidth + dest_col);
        temp_index = (short) ((dest_row - zone_top) * zone_cols + (dest_col - zone_left));

        temp_row = dest_row;
        temp_col = dest_col;
        index = 0;

        // Every zone cell is reset to -32768, so any negative G means not yet reached; with the
        // zone covering the whole map, this touches all columns*rows cells.
        for (cur_row = 0; cur_row < zone_rows; cur_row++) {
            for (cur_col = 0; cur_col < zone_cols; cur_col++) {
                s_cellsValueG[index] = -32768;
                index++;
            }
        }

        newCell();

        boolean bFound = false;

        // while search list not null:
        while (head >= 0) { // extend a cell from the list:

            // Pops the lowest-F cell; its G becomes the parent G to which newCell adds 1 for each
            // neighbour.
            index = s_cellsToBeExtendedIndex[head];
            value_g = s_cellsValueG[index];

            cur_row = s_cellsToBeExtendedRow[head];
            cur_col = s_cellsToBeExtendedCol[head];
            map_index = s_cellsToBeExtendedMapIndex[head];

            head = s_nextCellToBeExtended[head];

            // extend the cell in four directions:
            if ((cur_row > zone_top) && (cur_row > 0)) { // change a direction, input the data:
                temp_row = (short) (cur_row - 1);
                temp_col = cur_col;
                // if the source point, complete and return:
                if ((temp_row == src_row) && (temp_col == src_col)) {
                    bFound = true;
                    break;
                }

                temp_map_index = (short) (map_index - m_mapTileWidth);
                // Tiles with a layer2 value up to 10 are walkable. A neighbour is queued only if
                // its G is still negative, and newCell then sets it to at least 1, so each cell
                // enters the list once.
                if (GameCanvas.worldRenderer.map.layer2[temp_map_index] <= 10) {
                    temp_index = (short) (index - zone_cols);
                    if (s_cellsValueG[temp_index] < 0)
                        newCell();
                }
            }

            if ((cur_row < zone_bottom) && (cur_row < (m_mapTileHeight - 1))) {
                temp_row = (short) (cur_row + 1);
                temp_col = cur_col;
                if ((temp_row == src_row) && (temp_col == src_col)) {
                    bFound = true;
                    break;
                }

                temp_map_index = (short) (map_index + m_mapTileWidth);
                if ((GameCanvas.worldRenderer.map.layer2[temp_map_index] & 0x3F) <= 10) {
                    temp_index = (short) (index + zone_cols);
                    if (s_cellsValueG[temp_index] < 0)
                        newCell();
                }
            }

            if ((cur_col > zone_left) && (cur_col > 0)) {
                temp_row = cur_row;
                temp_col = (short) (cur_col - 1);
                if ((temp_row == src_row) && (temp_col == src_col)) {
                    bFound = true;
                    break;
                }

                temp_map_index = (short) (map_index - 1);
                if (GameCanvas.worldRenderer.map.layer2[temp_map_index] <= 10) {
                    temp_index = (short) (index - 1);
                    if (s_cellsValueG[temp_index] < 0)
                        newCell();
                }
            }

            if ((cur_col < zone_right) && (cur_col < (m_mapTileWidth - 1))) {
                temp_row = cur_row;
                temp_col = (short) (cur_col + 1);
                if ((temp_row == src_row) && (temp_col == src_col)) {
                    bFound = true;
                    break;
                }

                temp_map_index = (short) (map_index + 1);

                if (GameCanvas.worldRenderer.map.layer2[temp_map_index] <= 10) {
                    temp_index = (short) (index + 1);
                    if (s_cellsValueG[temp_index] < 0)
                        newCell();
                }
            }
        }// end while
        // Debug-only high-water marks of the list entries used.
        if (bDebugMode) {
            if (tail > maxUsedCell)
                maxUsedCell = tail;
        }

        if (!bFound)
            return -1;

        // 寻路成功
        if (bDebugMode) {
            if (tail > maxUsedCellWhenFound)
                maxUsedCellWhenFound = tail;
        }

        if (bCachePathWhenAStarPathSearching) {
            try {
                int index = -1;
                // A slot counts as free if it is empty, or it is taken over from an actor whose
                // speedX and speedY are both 0. If neither exists, the route is not cached and the
                // fallback below picks one step.
                for (int i = 0; i < m_pathBufferCount; i++) {
                    if (m_bufferActors[i] == null) {
                        index = i;
                        break;
                    } else if ((m_bufferActors[i].speedX == 0 && m_bufferActors[i].speedY == 0)) {
                        m_bufferActors[i] = null;
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    m_bufferActors[index] = actor;
                    short[] buffer = m_pathBuffer[index];
                    buffer[m_pathBufferSteps * 2 + 1] = dest_col;
                    buffer[m_pathBufferSteps * 2 + 2] = dest_row;

                    // Walks from source to destination, each time moving to the orthogonal
                    // neighbour with the smallest reached G. Positive G is negated so the max
                    // comparison picks it, while unreached cells at -32768 never win. E.g. G
                    // values 7, 5, unreached and 6 become -7, -5, -32768 and -6, so the step goes
                    // to the cell with 5. The local value_g, best_dir and index shadow the static
                    // fields.
                    cur_row = src_row;
                    cur_col = src_col;
                    int i;
                    for (i = 0; i < m_pathBufferSteps; i++) {
                        if ((cur_col == dest_col) && (cur_row == dest_row))
                            break;

                        int best_dir = -1;
                        int temp_g, value_g = -32768;
                        int index1 = (cur_row - zone_top) * zone_cols + (cur_col - zone_left);
                        for (int dir = 0; dir < 8; dir++) {
                            if ((dir == DIR_8_UP) || (dir == DIR_8_LEFT)
                                    || (dir == DIR_8_DOWN)
                                    || (dir == DIR_8_RIGHT)) {
                                temp_row = (short) (cur_row + Sign8_sin[dir]);
                                temp_col = (short) (cur_col + Sign8_cos[dir]);
                                if ((temp_row < zone_top)
                                        || (temp_row >= zone_bottom)
                                        || (temp_col < zone_left)
                                        || (temp_col >= zone_right))
                                    continue;

                                int temp_index1 = index1 + Sign8_sin[dir]
                                        * zone_cols + Sign8_cos[dir];
                                temp_g = s_cellsValueG[temp_index1];

                                if (temp_g > 0)
                                    temp_g = -temp_g;

                                if (temp_g > value_g) {
                                    value_g = temp_g;
                                    best_dir = dir;
                                }
                            }
                        }

                        // Returns -1 when no orthogonal neighbour was reached by the flood; the
                        // slot has already been assigned to this actor at this point.
                        if (best_dir < 0) {
                            return -1;
                        }

                        cur_row += Sign8_sin[best_dir];
                        cur_col += Sign8_cos[best_dir];
                        buffer[i << 1] = cur_col;
                        buffer[(i << 1) + 1] = cur_row;
                    }

                    // Remaining waypoints become -1, which the replay treats as the end of the
                    // route, and the cursor starts at 0. Routes longer than 100 steps are cut off
                    // and searched again once the last stored waypoint is reached.
                    for (; i < m_pathBufferSteps; i++) {
                        buffer[i << 1] = -1;
                        buffer[(i << 1) + 1] = -1;
                    }
                    buffer[m_pathBufferSteps * 2] = 0;

                    // Returns the direction from the source tile to the first waypoint.
                    byte ret = (byte) get4Dir(buffer[0] - src_col, buffer[1]
                            - src_row);

                    return ret;
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // Fallback when no slot could be taken: all eight neighbours, diagonals included, are
        // scored by negated G so the smallest reached G wins; off-zone and unreached cells score
        // -32768.
        cur_row = src_row;
        cur_col = src_col;
        index = (short) ((cur_row - zone_top) * zone_cols + (cur_col - zone_left));

        byte dir;
        for (dir = 0; dir < 8; dir++) {
            s_directionsValue[dir] = 0;

            temp_row = (short) (cur_row + Sign8_sin[dir]);
            temp_col = (short) (cur_col + Sign8_cos[dir]);
            if ((temp_row < zone_top) || (temp_row >= zone_bottom)
                    || (temp_col < zone_left) || (temp_col >= zone_right)) {
                s_directionsValue[dir] = -32768;
                continue;
            }

            // The neighbour index is built from row and column deltas; with 20 columns, the
            // up-right neighbour of index 65 is 65 - 20 + 1 = 46.
            temp_index = index;
            if (temp_row < cur_row)
                temp_index -= zone_cols;
            else if (temp_row > cur_row)
                temp_index += zone_cols;

            if (temp_col < cur_col)
                temp_index--;
            else if (temp_col > cur_col)
                temp_index++;

            value_g = s_cellsValueG[temp_index];

            if (value_g > 0)
                s_directionsValue[dir] -= value_g;
            else
                s_directionsValue[dir] = value_g;
        }

        // select the shortest route:
        int maxValue = -32768 * 7;
        // The start value is below every score, so a direction is always chosen: if every
        // neighbour scores -32768, direction 0 (up) is returned.
        best_dir = -1;
        for (dir = 0; dir < 8; dir++) {
            if (s_directionsValue[dir] > maxValue) {
                best_dir = dir;
                maxValue = s_directionsValue[dir];
            }
        }

        return best_dir;
    }

    /*
     * tileValue is the collision level of a grid at or above which
     * the line from src to dest counts as blocked
     */
    public static boolean testColliding(int src_x, int src_y, int dest_x,
            int dest_y, int tileValue) {
        // Samples points along the segment roughly every 128 world units (a tile spans 4096) and
        // returns true at the first sample whose tile is at or above tileValue; the start point is
        // not sampled.
        int direction_vector_x = dest_x - src_x;
        int direction_vector_y = dest_y - src_y;

        int tile_distance_x = Math.abs(src_x - dest_x)
                >> m_tileSizeShift;
        int tile_distance_y = Math.abs(src_y - dest_y)
                >> m_tileSizeShift;
        // Example: src_x 0 and dest_x 4096 on one row give 4096>>8 = 16 and (16+1)*2 = 34 samples,
        // with dx = 4096/34 = 120. The samples therefore run from 120 to 4080, and the truncated
        // division can leave the last sample short of dest.
        int tileDistance = Math.max(tile_distance_x, tile_distance_y);
        tileDistance += 1;//平分
        tileDistance <<= 1;
        int x = src_x;
        int y = src_y;
        int dx = direction_vector_x / tileDistance;
        int dy = direction_vector_y / tileDistance;

        for (int i = 0; i < tileDistance; i++) {
            x += dx;
            y += dy;
            // Converts the sample to tile coordinates the same way pathAStarSearching does.
            int tile_x = ((x >> 8) / 16);
            int tile_y = ((y >> 8) / 16);

            if (GameCanvas.worldRenderer.map.getTile(tile_x, tile_y) >= tileValue) {
                return true;
            }
        }

        return false;
    }

    /**
     * Debug statistics, updated only when bDebugMode is true.
     */
    private static short maxUsedCell               = 0;
    private static short maxUsedCellWhenFound      = 0;
    private static boolean        bDebugMode             = false;

    /**
     * Queues the cell given by temp_row, temp_col, temp_index and temp_map_index as a child of a
     * cell whose G is value_g, so callers must set those statics first; temp_index is overwritten
     * while sorting. H estimates distance to the source: d_row 3 and d_col 8 give min 3, then 3 +
     * 8 - 1 - 0 + 0 = 10, times 4 = 40. Each step adds only 1 to G, so the scaled H dominates and
     * the flood leans strongly toward the source.
     */
    private static void newCell() {
        d_row = (short) (temp_row - src_row);
        d_col = (short) (temp_col - src_col);
        value_h = 0;
        if (d_row < 0) {
            d_row = (short) -d_row;
        }
        if (d_col < 0) {
            d_col = (short) -d_col;
        }

        // approximate distance as H value
        value_h = d_row < d_col ? d_row : d_col;
        value_h = (short) (d_row + d_col
                - (value_h >> 1)
                - (value_h >> 2) + (value_h >> 4));
        value_h <<= 2;

        s_cellsValueH[temp_index] = value_h;
        s_cellsValueG[temp_index] = (short) (value_g + 1);

        // add:
        s_cellsToBeExtendedIndex[tail] = temp_index;
        s_cellsToBeExtendedRow[tail] = temp_row;
        s_cellsToBeExtendedCol[tail] = temp_col;
        s_cellsToBeExtendedMapIndex[tail] = temp_map_index;

        // value_h now holds F = H + G for the comparisons below; the new entry goes before the
        // first entry with a larger F, so entries with equal F keep creation order.
        value_h = (short) (value_h + value_g + 1);

        // sort(order by: F increase):
        next = head;
        next_prev = -1;

        while (next > 0) {
            temp_index = s_cellsToBeExtendedIndex[next];
            compareTimes++;
            if (value_h < s_cellsValueH[temp_index] + s_cellsValueG[temp_index]) {
                break;
            }
            next_prev = next;
            next = s_nextCellToBeExtended[next];
        }

        // Splices the new entry between next_prev and next; with no predecessor it becomes the
        // head.
        s_nextCellToBeExtended[tail] = (short) next;

        if (next_prev > 0) {
            s_nextCellToBeExtended[next_prev] = (short) tail;
        } else {
            head = (short) tail;
        }

        tail++;
    }

    /**
     * Must be called after a map is loaded and before any search. The arrays are sized
     * columns*rows, and because indices are kept in shorts, the map may hold at most 32767 cells.
     */
    public static void initAStarSearchData() {
        m_mapTileWidth = GameCanvas.worldRenderer.map.columns;
        m_mapTileHeight = GameCanvas.worldRenderer.map.rows;
        int maxRows = m_mapTileWidth; // 取决于地图尺寸:
        int maxCols = m_mapTileHeight;
        int maxCells = maxRows * maxCols;

        s_cellsValueG = new short[maxCells];
        s_cellsValueH = new short[maxCells];
        s_cellsToBeExtendedRow = new short[maxCells];
        s_cellsToBeExtendedCol = new short[maxCells];
        s_cellsToBeExtendedIndex = new short[maxCells];
        s_cellsToBeExtendedMapIndex = new short[maxCells];
        s_nextCellToBeExtended = new short[maxCells];
    }

    // tan(22.5) * 256 and tan(67.5) * 256
    public static final short TAN225_x_256 = 106;
    public static final short TAN675_x_256 = 618;

    /**
     * Maps a vector to the nearest of eight directions, with y growing downward. A pure axis move
     * uses its sign; otherwise |dy|*256/|dx| is compared with tan 22.5° and tan 67.5° scaled by
     * 256. E.g. dx 10, dy 5 gives 1280/10 = 128, which lies between 106 and 618, so DIR_8_DR; dx
     * 0, dy 0 gives DIR_8_UP.
     */
    public static byte getDir(int dx, int dy) {
        byte newDir;

        if (dx == 0) {
            if (dy > 0) {
                newDir = DIR_8_DOWN;
            } else {
                newDir = DIR_8_UP;
            }
        } else if (dy == 0) {
            if (dx > 0) {
                newDir = DIR_8_RIGHT;
            } else {
                newDir = DIR_8_LEFT;
            }
        } else {
            int abs_dx = (dx > 0 ? dx : -dx);
            int abs_dy = (dy > 0 ? dy : -dy);

            int tan = (abs_dy << 8) / abs_dx;

            if (tan < TAN225_x_256) {
                if (dx > 0) {
                    newDir = DIR_8_RIGHT;
                } else {
                    newDir = DIR_8_LEFT;
                }
            } else if (tan < TAN675_x_256) {
                if (dx > 0) {
                    if (dy > 0) {
                        newDir = DIR_8_DR;
                    } else {
                        newDir = DIR_8_UR;
                    }
                } else {
                    if (dy < 0) {
                        newDir = DIR_8_UL;
                    } else {
                        newDir = DIR_8_DL;
                    }
                }
            } else {
                if (dy > 0) {
                    newDir = DIR_8_DOWN;
                } else {
                    newDir = DIR_8_UP;
                }
            }
        }

        return newDir;
    }

    /**
     * Any vertical component wins: a non-zero dy gives down or up, and only otherwise does the
     * sign of dx count. E.g. dx 9, dy 1 gives DIR_8_DOWN, and dx = dy = 0 reaches the dx == 0 test
     * and gives DIR_8_UP.
     */
    public static byte get4Dir(int dx, int dy) {
        byte newDir;
        if (dy > 0) {
            newDir = DIR_8_DOWN;
        } else if (dy < 0) {
            newDir = DIR_8_UP;
        } else if (dx > 0) {
            newDir = DIR_8_RIGHT;
        } else if (dx < 0) {
            newDir = DIR_8_LEFT;
        } else if (dx == 0) {
            if (dy > 0) {
                newDir = DIR_8_DOWN;
            } else {
                newDir = DIR_8_UP;
            }
        } else if (dy == 0) {
            if (dx > 0) {
                newDir = DIR_8_RIGHT;
            } else {
                newDir = DIR_8_LEFT;
            }
        } else {
            newDir = DIR_8_NONE;
        }
        return newDir;
    }

    /**
     * Four-way direction codes; pathAStarSearching and the direction helpers return DIR_8_ values
     * instead.
     */
    public static final int DIR_UP    = 0;
    public static final int DIR_DOWN  = 1;
    public static final int DIR_RIGHT = 2;
    public static final int DIR_LEFT  = 3;

    /**
     * Eight-way codes run clockwise from up and index Sign8_cos and Sign8_sin.
     */
    public static final int DIR_8_NONE  = -1;
    public static final int DIR_8_UP    = 0;
    public static final int DIR_8_UR    = 1;
    public static final int DIR_8_RIGHT = 2;
    public static final int DIR_8_DR    = 3;
    public static final int DIR_8_DOWN  = 4;
    public static final int DIR_8_DL    = 5;
    public static final int DIR_8_LEFT  = 6;
    public static final int DIR_8_UL    = 7;

}
