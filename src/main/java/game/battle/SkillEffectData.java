/*
 * Holds one skill effect's animation: sprite rectangles, frames split into top and bottom layers,
 * and a frame sequence. These are read from a byte resource or copied from an already-loaded
 * cached instance. The constructor loads by id and picks a playback mode from endTime. advance
 * steps through the sequence each tick, pausing or finishing according to the mode, while paintTop
 * and paintBottom draw the current frame's two layers from the image EffectManager holds for the
 * id. Until loading succeeds, painting retries the load and draws nothing.
 */
package game.battle;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import unnamed.ListBase;

public final class SkillEffectData {

    /**
     * While true, painting is skipped and advance only waits for expireAt to pass.
     */
    private boolean paused;
    /**
     * Leaves id 0, mode 0 and nothing loaded.
     */
    public SkillEffectData() {
        effects = new ItemList();
        frameBytes = new byte[4][];
        offsets = new byte[4];
    }

    public short id;
    /**
     * Playback rule for advance: 1 loops and marks finished at each wrap, 2 pauses at each wrap
     * and finishes once endTime has passed, 3 pauses at each wrap and never finishes; 0 behaves
     * like 1.
     */
    private byte mode;
    /**
     * Largest absolute offsetY of any frame part.
     */
    public int maxExtent;
    /**
     * Width of sprite 0 after parse.
     */
    public int baseX;
    private boolean loaded;

    public ItemList effects;

    public SpriteFrame[] sprites;

    public long endTime;
    /**
     * Milliseconds to pause at each sequence wrap in modes 2 and 3; 0 or less means no pause.
     */
    public int duration;

    /**
     * Indexes into effects, played in order by advance.
     */
    public byte[] frameSequence;
    /**
     * parse fills slots 0, 1 and 3; slot 2 is left null.
     */
    public byte[][] frameBytes;
    public byte[] offsets;

    public boolean finished;

    /**
     * Index into effects of the frame painted now, taken from frameSequence.
     */
    private byte cursorFramePosition;

    private byte sequencePos;

    /**
     * Time at which a pause set by setPaused ends.
     */
    private long expireAt;

    public SkillEffectData(short id, long endTime, int duration) {
        effects = new ItemList();
        frameBytes = new byte[4][];
        offsets = new byte[4];

        this.id = id;
        this.endTime = endTime;
        this.duration = duration;

        // load runs before mode is chosen; a missing resource only queues a request, and
        // ensureLoaded retries later.
        this.load();

        // -1 selects mode 3, 0 selects mode 1, and any other value selects mode 2, where endTime
        // is compared against System.currentTimeMillis.
        if (endTime == -1L)
            mode = 3;
        else if (endTime == 0L)
            mode = 1;
        else
            mode = 2;
    }

    private void load() {
        try {
            // The cache is keyed by the id as a decimal string.
            SkillEffectData effectEntity = (SkillEffectData) EffectManager.cache.get(id + "");
            if (effectEntity == null) {
                DataInputStream fis = Util.openResource("/effdata/" + id);
                if (fis != null) {
                    // Reads the whole stream in one call sized from available(), then parses it.
                    byte[] buffer = new byte[(short)fis.available()];
                    fis.read(buffer, 0, buffer.length);
                    fis.close();
                    parse(buffer);
                } else {
                    EffectManager.requestLoad(id);
                }
            } else {
                if (effectEntity != null) {
                    // A cached entry that is not yet loaded is ignored, leaving this instance
                    // unloaded until a later retry.
                    if (effectEntity.loaded) {
                        // References are assigned, so this instance shares the list and arrays
                        // with the cached one.
                        effects = effectEntity.effects;
                        sprites = effectEntity.sprites;
                        baseX = effectEntity.baseX;
                        maxExtent = effectEntity.maxExtent;
                        frameSequence = effectEntity.frameSequence;
                        offsets = effectEntity.offsets;
                        frameBytes = effectEntity.frameBytes;
                        loaded = effectEntity.loaded;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse exception also falls back to EffectManager.requestLoad.
            EffectManager.requestLoad(id);
        }
    }

    /**
     * Format, big-endian as DataInputStream reads it: a sprite count byte; per sprite one ignored
     * byte and four unsigned bytes for the SpriteFrame; a frame count short; per frame a part
     * count byte, and per part two shorts, a byte, a flip byte and a layer byte; then the sequence
     * and the trailing byte arrays below. Any exception stops parsing silently and keeps what was
     * read so far.
     */
    public void parse(byte[] dataBytes) {
        if (dataBytes == null)
            return;
        DataInputStream inputStream = null;
        try {
            // Clears earlier data so a reparse does not append to old frames.
            effects.removeAllElements();
            sprites = null;

            inputStream = new DataInputStream(new ByteArrayInputStream(dataBytes));

            short spriteCount = inputStream.readByte();

            sprites = new SpriteFrame[spriteCount];
            for (int i = 0; i < spriteCount; i++) {
                inputStream.readUnsignedByte();
                sprites[i] = new SpriteFrame(inputStream.readUnsignedByte(),
                        inputStream.readUnsignedByte(), inputStream.readUnsignedByte(), inputStream.readUnsignedByte());
            }

            int maxExtent = 0;

            short frameCount = inputStream.readShort();
            for (int i = 0; i < frameCount; i++) {
                byte opCount = inputStream.readByte();

                ItemList opTop = new ItemList();
                ItemList opBottom = new ItemList();

                for (int row = 0; row < opCount; row++) {
                    FramePart op = new FramePart(inputStream.readShort(),
                            inputStream.readShort(), inputStream.readByte());
                    op.flip = inputStream.readByte();
                    op.layer = inputStream.readByte();

                    // Layer 0 goes to the top list painted by paintTop; any other layer goes to
                    // bottom.
                    if (op.layer == 0)
                        opTop.addElement(op);
                    else {
                        opBottom.addElement(op);
                    }

                    if (maxExtent < Util.abs(op.offsetY)) {
                        maxExtent = Util.abs(op.offsetY);
                    }
                }

                effects.addElement(new EffectFrame(opTop, opBottom));
            }

            // Throws if the sprite count was 0, which ends parsing with loaded still false.
            baseX = sprites[0].width;
            this.maxExtent = ((short)maxExtent);

            // The length is an unsigned byte, but each entry is a short truncated to a byte.
            short sequenceLength = (short)inputStream.readUnsignedByte();
            frameSequence = new byte[sequenceLength];
            for (int i = 0; i < sequenceLength; i++) {
                frameSequence[i] = (byte)inputStream.readShort();
            }

            // One byte is read and discarded before the three length-prefixed arrays.
            inputStream.readByte();
            byte len = inputStream.readByte();
            frameBytes[0] = new byte[len];
            for (int i = 0; i < len; i++) {
                frameBytes[0][i] = inputStream.readByte();
            }

            len = inputStream.readByte();
            frameBytes[1] = new byte[len];
            for (int i = 0; i < len; i++) {
                frameBytes[1][i] = inputStream.readByte();
            }

            len = inputStream.readByte();
            frameBytes[3] = new byte[len];
            for (int i = 0; i < len; i++) {
                frameBytes[3][i] = inputStream.readByte();
            }
            // Set before the offsets are read, so data missing its offset bytes still counts as
            // loaded.
            loaded = true;
            try {
                // Provisional offsets from the array lengths: a 10-byte array gives 3. The bytes
                // read next replace them, and any offset not read keeps this value.
                offsets[0] = (byte)(frameBytes[0].length - 7);
                offsets[1] = (byte)(frameBytes[1].length - 7);

                offsets[2] = (byte)(frameBytes[3].length - 7);

                offsets[3] = (byte)(frameBytes[3].length - 7);
            } catch (Exception e) {
            }

            offsets[0] = inputStream.readByte();

            offsets[1] = inputStream.readByte();

            offsets[2] = inputStream.readByte();

            // Slot 3 mirrors slot 2 when the offset bytes are present.
            offsets[3] = offsets[2];
        } catch (Exception e) {
        }     finally {
			try {
				inputStream.close();
			} catch (Exception e) {

			}
		}
	}

    /**
     * Returns false on the call that triggers load even if the load succeeds, so drawing begins on
     * the following paint.
     */
    private boolean ensureLoaded() {
        if (loaded)
            return true;
        this.load();
		return false;
	}

    public void paintTop(GameGraphics g, int posX, int posY) {
        try {
            if (!ensureLoaded()) {
                return;
            }

            if (this.paused) {
                return;
            }

            // Sequence entries that exceed the frame list draw nothing.
            if (cursorFramePosition < effects.size()) {
                ListBase list = ((EffectFrame)effects.elementAt(this.cursorFramePosition)).top;

                for (int i = 0; i < list.size(); i++) {
                    FramePart op = (FramePart)list.elementAt(i);

                    SpriteFrame sprite = sprites[op.spriteIndex];

                    // The image is looked up per part; parts are skipped until EffectManager has
                    // one for this id.
                    EffectImage image = EffectManager.getImage(this.id);
                    if ((image != null) && (image.image != null)) {
                        int w = sprite.width;
                        int h = sprite.height;
                        short x = sprite.x;
                        short y = sprite.y;

                        // Clamps the source rectangle to the image: an origin past the edge resets
                        // to 0, and a width or height running past is trimmed, so x 90 with width
                        // 20 on a 100-wide image draws 10 columns.
                        if (x > image.image.getWidth())
                            x = 0;
                        if (y > image.image.getHeight()) {
                            y = 0;
                        }
                        if (x + w > image.image.getWidth()) {
                            w = image.image.getWidth() - x;
                        }
                        if (y + h > image.image.getHeight()) {
                            h = image.image.getHeight() - y;
                        }
                        // flip 1 maps to transform 2 and anything else to none; the part is drawn
                        // at the given position plus its offsets.
                        g.drawRegion(image.image,
                                x, y, w, h, op.flip == 1 ? 2 : 0, posX + op.offsetX,
                                posY + op.offsetY, 0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + this.id);
        }
    }

    /**
     * Same drawing as paintTop, but over the frame's bottom list.
     */
    public void paintBottom(GameGraphics g, int posX, int posY) {
        try {
            if (!ensureLoaded()) {
                return;
            }

            if (this.paused) {
                return;
            }

            if (cursorFramePosition < effects.size()) {
                ListBase list = ((EffectFrame)effects.elementAt(this.cursorFramePosition)).bottom;
                for (int i = 0; i < list.size(); i++) {
                    FramePart op = (FramePart)list.elementAt(i);

                    SpriteFrame sprite = sprites[op.spriteIndex];

                    EffectImage image = EffectManager.getImage(this.id);
                    if ((image != null) && (image.image != null)) {
                        int w = sprite.width;
                        int h = sprite.height;
                        short x = sprite.x;
                        short y = sprite.y;

                        if (x > image.image.getWidth())
                            x = 0;
                        if (y > image.image.getHeight()) {
                            y = 0;
                        }
                        if (x + w > image.image.getWidth()) {
                            w = image.image.getWidth() - x;
                        }
                        if (y + h > image.image.getHeight()) {
                            h = image.image.getHeight() - y;
                        }
                        g.drawRegion(image.image,
                                x, y, w, h, op.flip == 1 ? 2 : 0, posX + op.offsetX,
                                posY + op.offsetY, 0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + this.id);
        }
    }

    /**
     * Only a positive duration can pause, and each pause lasts duration milliseconds from now.
     */
    private void setPaused(boolean paused) {
        if (duration > 0) {
            this.paused = paused;
            if (this.paused) {
                expireAt = System.currentTimeMillis() + this.duration;
            }
        } else {
            this.paused = false;
        }
    }

    /**
     * Call once per tick; it does nothing until frames exist. Each step moves one place along
     * frameSequence, so the first call shows entry 1, and entry 0 comes only after a wrap.
     */
    public void advance() {
        if (effects.size() > 0)
            try {
                if (!paused) {
                    switch (mode) {
                        case 0:
                            sequencePos += 1;
                            if (sequencePos >= frameSequence.length) {
                                finished = true;
                                sequencePos = 0;
                            }
                            cursorFramePosition = frameSequence[sequencePos];
                            break;
                        case 1:
                            sequencePos += 1;
                            if (sequencePos >= frameSequence.length) {
                                sequencePos = 0;
                                finished = true;
                            }
                            cursorFramePosition = frameSequence[sequencePos];
                            break;
                        // Example with a 4-entry sequence: at position 3 the effect finishes if
                        // endTime has passed, and the next call wraps to 0 and pauses for
                        // duration.
                        case 2:
                            sequencePos += 1;
                            if (sequencePos == (byte) (frameSequence.length - 1) && endTime - System.currentTimeMillis() < 0L) 
                                finished = true;
                            
                            if (sequencePos >= frameSequence.length) {
                                sequencePos = 0;
                                setPaused(true);
                            }
                            cursorFramePosition = frameSequence[sequencePos];
                            break;
                        // Never sets finished.
                        case 3:
                            sequencePos += 1;
                            if (sequencePos >= frameSequence.length) {
                                sequencePos = 0;
                                setPaused(true);
                            }
                            cursorFramePosition = frameSequence[sequencePos];
                            break;
                    }

                } else {
                    // While paused, the position holds until expireAt passes, then play resumes on
                    // the next call.
                    if (expireAt - System.currentTimeMillis() < 0L) {
                        setPaused(false);
                    }
                }
                return;
            } catch (Exception e) {
				return;
			}
    }
}
