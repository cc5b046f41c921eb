#!/usr/bin/env python3
# Builds the game's resource packs, src/main/resources/d__<name>.bin, from the description below.
# Run it from the project root: python3 src/main/data/makepacks.py
#
# A pack: entry count (short), then per entry its id (short), kind (byte), size (short) and data.
# Kinds, as ResourceManager reads them:
#   0 image: PNG bytes (SpriteLoader)
#   1 frame set (FrameSet): animations (byte); per animation its frames (byte); per frame its images
#     (short) as image id, x, y (shorts; bits 13-14 of each hold the image's turn, SpriteFrames.getFlags, and
#     are clear here on negative values too), then its short arrays (byte) as length (byte) and shorts
#   2 image set (ImageSet): images (byte) as length (short) and PNG bytes; strings (short) as length and bytes
#   3 font (Font): colour (byte, short), device font (byte: style bits 1 bold, size bits 8 small, 16 large)
# Art is placeholder: every image is a plain single-colour rectangle, a distinct colour for each
# symbol the player must tell apart. Images get ids from 1000 on.
import os
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'resources')

images = {}


def png(w, h, rgb):
    row = b'\0' + bytes([(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255]) * w
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b''))


def image(w, h, rgb):
    key = (w, h, rgb)
    if key not in images:
        images[key] = 1000 + len(images)
    return images[key]


def rect(x, y, w, h, rgb):
    """One piece of a frame: a w x h rectangle of colour rgb at offset x, y."""
    return (image(w, h, rgb), x, y)


def outline(x, y, w, h, t, rgb):
    return [rect(x, y, w, t, rgb), rect(x, y + h - t, w, t, rgb), rect(x, y, t, h, rgb), rect(x + w - t, y, t, h, rgb)]


def frame(*pieces, parts=()):
    return (list(pieces), list(parts))


def frameset(*anims):
    out = struct.pack('>b', len(anims))
    for anim in anims:
        out += struct.pack('>B', len(anim))
        for pieces, parts in anim:
            out += struct.pack('>h', len(pieces))
            for piece in pieces:
                id, x, y = piece
                out += struct.pack('>hhh', id, x - 0x6000 if x < 0 else x, y - 0x6000 if y < 0 else y)
            out += struct.pack('>b', len(parts))
            for part in parts:
                out += struct.pack('>b', len(part)) + struct.pack('>%dh' % len(part), *part)
    return (1, out)


def imageset(pictures, strings):
    out = struct.pack('>b', len(pictures))
    for w, h, rgb in pictures:
        data = png(w, h, rgb)
        out += struct.pack('>H', len(data)) + data
    out += struct.pack('>h', len(strings))
    for s in strings:
        out += struct.pack('>h', len(s)) + s.encode('ascii')
    return (2, out)


def font(rgb, face):
    return (3, struct.pack('>BHb', rgb >> 16, rgb & 0xffff, face))


SMALL, BOLD = 8, 1
# ten colours that can be told apart, for symbols and digits
COLOURS = [0xe02020, 0x20b020, 0x2050f0, 0xf0e020, 0xe020e0, 0x20d0d0, 0xf08010, 0x8030c0, 0x905020, 0x101010]

packs = {}

# --- Common: engine, shared pointer, soft keys and the nine games' texts ---
packs['common'] = {
    # 39: result marks of the sequence game: 0 right, 1 wrong
    39: frameset([frame(rect(-8 - k, -8 - k, 16 + 2 * k, 16 + 2 * k, 0x30e030)) for k in range(6)],
                 [frame(rect(-8 - k, -8 - k, 16 + 2 * k, 16 + 2 * k, 0xe03030)) for k in range(6)]),
    # 48: pointer (animation 0: its frame count is the strips' spin) and the strips' cursor and count
    48: frameset([frame(rect(-3, 0, 7, 4, 0xffffff))] * 8,
                 [frame(rect(-5, 0, 11, 3, 0xffffff))] + [frame(rect(-2 * k, 0, 4 * k + 1, 3, 0xffd040)) for k in range(1, 8)]),
    511: imageset([], ['Hint', 'Pause', 'Press FIRE']),
}
TEXTS = [
    ('Sequence', ['Pegs light up on the board one column at a time. Each row belongs to a key, from the top: UP, LEFT, FIRE, RIGHT, DOWN, as the key icons at the right show.',
                  'Watch the whole run, press FIRE, then repeat it with the keys, one key a column. A right run scores.']),
    ('Words', ['Letters stand in two columns, words in a list. Exactly one word can be spelt from the letters.',
               'Move through the list with UP and DOWN and choose the word with FIRE.']),
    ('Strips', ['A strip of cells is shown alone. Then several strips stand in rows, some turned.',
                'Move to the strip that equals the first one with the arrows and press FIRE before the time runs out.']),
    ('Bonus pick', ['The top row shows an exchange: a count of one item group equals a count of another.',
                    'The selected item below is set wrong. Hold LEFT or RIGHT to set its amount, press FIRE to confirm. One wrong amount ends the game.']),
    ('Colour code', ['A row of symbols overlaps at the top; below them stand options. All options but one are in the row.',
                     'Pick the option that is not in the row with LEFT, RIGHT and FIRE. The left soft key makes the row overlap less while hints last.']),
    ('Code select', ['Remember the code shown at first. Then it comes back with parts missing.',
                     'Choose the option that completes it with the arrows and FIRE.']),
    ('Digit path', ['The row at the top shows digits in order. The first one is marked in the grid.',
                    'Walk with the arrows to the next digit of the row each step, until the last one. A wrong step fails.']),
    ('Maths', ['A sum has one number missing. Find the number that stands in the shown relation to it (>, = or <).',
               'Move between the three numbers with LEFT and RIGHT and send one with FIRE.']),
    ('Drops', ['Tracks fall down. Each gap on a track has a colour: red RIGHT, green LEFT, white UP, yellow DOWN.',
               'Press the key of a track\'s first gap to start its bar, then the key of each next gap as the bar reaches it.']),
]
for i, (title, pages) in enumerate(TEXTS):
    packs['common'][495 + i] = imageset([(16, 16, COLOURS[i])], [title] + pages)

# --- Sequence memory (SequenceGame) ---
packs['sequence'] = {
    # 0: key icons, one animation a key (UP, LEFT, FIRE, RIGHT, DOWN): frame 0 plain, 1 lit
    0: frameset(*[[frame(rect(-5, -5, 10, 10, (c >> 2) & 0x3f3f3f)), frame(rect(-5, -5, 10, 10, c))]
                  for c in [0xf0e020, 0x2050f0, 0xffffff, 0x20b020, 0xe02020]]),
    # 1: board: 0 top/bottom border, 1 right column, 2 shown peg, 3 answer peg, 4-6 left border (plain, lit, bright)
    1: frameset([frame(rect(0, 0, 8, 4, 0x8a6a3a))],
                [frame(rect(0, 0, 16, 12, 0x5a4020))],
                [frame(rect(-4, -4, 8, 8, 0x40c0ff))],
                [frame(rect(-3, -3, 6, 6, 0xffd040))],
                [frame(rect(0, 0, 8, 12, 0x5a4020))],
                [frame(rect(0, 0, 8, 12, 0x9a7040))],
                [frame(rect(0, 0, 8, 12, 0xe0b060))]),
    # 38: start (0) and end (1) animations, drawn at the screen's centre
    38: frameset([frame(rect(-4 * k, -3 * k, 8 * k + 1, 6 * k + 1, 0x30c030)) for k in range(1, 9)],
                 [frame(rect(-4 * k, -3 * k, 8 * k + 1, 6 * k + 1, 0xc03030)) for k in range(8, 0, -1)]),
    46: font(0xffffff, SMALL),
}

# --- Maths quiz (MathQuizScreen) ---
BOXES = [(8, 64, 28, 22), (41, 64, 28, 22), (74, 64, 28, 22)]
packs['maths'] = {
    # 87: panel: animation 0 frame 0 the three answer boxes, their places as short array 0; 1 the answer bar
    87: frameset([frame(*[rect(x, y, w, h, 0x3a6a74) for x, y, w, h in BOXES], parts=[sum(map(list, BOXES), [])])],
                 [frame(rect(0, -5, 30, 14, 0x3a6a74))]),
    88: font(0xffffff, 0),
    89: font(0xffd040, 0),
    # 90: the number flying up from its box
    90: frameset([frame(rect(-3, -3 - 8 * k, 6, 6, 0xffd040)) for k in range(3)]),
}

# --- Digit path (PuzzleScreen) ---
ARMS = {'c': (5, 5, 6, 6), 'l': (0, 6, 6, 4), 'r': (10, 6, 6, 4), 'u': (6, 0, 4, 6), 'd': (6, 10, 4, 6)}
MARKERS = ['', 'r', 'l', 'u', 'd', 'lr', 'ru', 'rd', 'ud', 'ul', 'ld']
# a grid of 5 x 4 cells holds 20 different digits: the ten colours, then the ten again with a mark in the middle
DIGITS = [[rect(0, -10, 10, 10, c)] for c in COLOURS] + \
    [[rect(0, -10, 10, 10, c), rect(3, -7, 4, 4, 0xffffff if c == 0x101010 else 0x101010)] for c in COLOURS]
packs['path'] = {
    # 85: 0 the twenty digits (bottom at the point drawn), 1 band pieces (1 end, 3 middle, 4 start),
    #     2 path markers 0-10 for a 16 x 16 cell, 3 the digits highlighted
    85: frameset([frame(*d) for d in DIGITS],
                 [frame(rect(0, -1, 6, 10, 0x6a4a2a)) for k in range(5)],
                 [frame(*[rect(*ARMS[a], 0xffffff) for a in 'c' + m]) for m in MARKERS],
                 [frame(rect(-1, -11, 12, 12, 0xffffff), *d) for d in DIGITS]),
    # 86: panel; animation 1's frame count is the pause between rounds
    86: frameset([frame(rect(0, 0, 110, 100, 0xcdcbb2))], [frame()] * 10),
}

# --- Words (WordSearchScreen) ---
# each set: the answer first; every other word has a letter the answer lacks
WORDS = {
    490: ['CAT,DOG,SUN,PEN,MAP,BIG', 'BOOK,DESK,LAMP,FISH,TREE,MILK', 'RED,BLUE,PINK,GOLD,GREY,CYAN',
          'CAKE,BEAN,CORN,PLUM,MINT,RICE', 'BIRD,FROG,LION,BEAR,WOLF,GOAT', 'SHIP,BOAT,CART,TRAM,VAN,JEEP',
          'ROSE,LILY,IRIS,FERN,MOSS,OAK', 'HAND,FOOT,NOSE,EYE,LIP,ARM'],
    491: ['APPLE,LEMON,MANGO,GRAPE,PEACH,MELON', 'TIGER,ZEBRA,HORSE,CAMEL,SHEEP,MOUSE',
          'CHAIR,TABLE,COUCH,SHELF,STOOL,BENCH', 'RIVER,OCEAN,LAKES,BROOK,CREEK,POND',
          'PIANO,DRUMS,FLUTE,CELLO,HORN,BANJO', 'BREAD,TOAST,PASTA,SALAD,SOUP,STEW',
          'CLOUD,STORM,SNOWY,WINDY,MISTY,FOGGY', 'GREEN,BROWN,WHITE,BLACK,OLIVE,AMBER'],
    492: ['GARDEN,FOREST,MEADOW,DESERT,TUNDRA,CANYON', 'PENCIL,MARKER,CRAYON,ERASER,BRUSH,STAPLE',
          'ORANGE,CHERRY,BANANA,TOMATO,PAPAYA,QUINCE', 'WINTER,SPRING,AUTUMN,SUMMER,MONDAY,FRIDAY',
          'ROCKET,PLANET,COMETS,GALAXY,NEBULA,SATURN', 'DOCTOR,FARMER,BAKER,PILOT,SINGER,WRITER',
          'CASTLE,TEMPLE,BRIDGE,TUNNEL,TOWER,PALACE', 'SILVER,COPPER,BRONZE,COBALT,NICKEL,ZINC'],
}
for sets in WORDS.values():
    for s in sets:
        answer, others = s.split(',')[0], s.split(',')[1:]
        assert len(others) >= 4 and all(set(w) - set(answer) for w in others), s
packs['words'] = {
    56: frameset([frame(rect(0, 0, 120, 100, 0x24464c))]),
    57: frameset([frame(rect(0, 2, 5, 8, 0xffd040))]),
    58: font(0xffffff, SMALL),
    59: font(0xffd040, SMALL | BOLD),
    60: frameset([frame(rect(0, 0, 8, 8, 0x24464c))]),
}
for id, sets in WORDS.items():
    packs['words'][id] = imageset([], sets)

# --- Colour code (ColorCodeScreen) ---
# 79: one animation a symbol: frame 0 the option (centred in its cell), frame 1 the target,
# an outline of the symbol's colour set in by a pixel a symbol, so that overlapping targets stay apart
packs['colour'] = {
    77: frameset([frame(rect(0, 0, 126, 92, 0x2e161b))]),
    78: frameset([frame(rect(0, 0, 8, 8, 0x667898))]),
    79: frameset(*[[frame(rect(-7, -7, 14, 14, c)), frame(*outline(k, -38 + k, 28 - 2 * k, 36 - 2 * k, 2, c))]
                   for k, c in enumerate(COLOURS)]),
}

# --- Strips (SlotScreen, ReelStrip) ---
# a strip is a row of 8 x 8 cells above the point it is drawn at; short array 0 holds 0, 0, width, height;
# 2 holds x, y, w, h a cell, y from the strip's bottom.
# Animation 1 + 4 x cell + rotation has a frame for each value of that cell (rotations 1 and 3 turn it).
def strip(cells, colours):
    w, h = 8 * cells, 8
    anims = [[frame(rect(0, 0, w, h, 0x404040), parts=[[0, 0, w, h], [], sum([[8 * c, -8, 8, 8] for c in range(cells)], [])])]]
    for c in range(cells):
        for r in range(4):
            anims.append([frame(rect(0, 0, 8, 8, colour)) for colour in colours[c]])
    return frameset(*anims)


packs['strips'] = {
    55: frameset([frame(rect(2, 2, 116, 95, 0x24464c))]),
    53: strip(4, [[0xffffff], [0xe02020, 0x2050f0], [0x20b020, 0xf0e020], [0xe020e0, 0xf08010]]),
    50: strip(3, [[0xffffff], [0xe02020, 0x2050f0], [0x20d0d0]]),
    54: strip(3, [[0xffffff], [0x20b020, 0xe020e0], [0xf0e020, 0x8030c0]]),
}

# --- Bonus pick (BonusPickScreen) ---
def dots(n, rgb):
    # a count of n as n dots in rows of three
    return frame(*[rect(4 * (i % 3), 4 * (i // 3), 3, 3, rgb) for i in range(n)])


GROUPS = [0xe02020, 0x20b020, 0x2050f0]
packs['bonus'] = {
    61: frameset([frame(rect(0, 0, 110, 100, 0x24464c))]),
    62: frameset([frame(rect(0, 0, 8, 8, 0x24464c))]),
    63: frameset([frame(rect(0, 0, 8, 8, 0x24464c))]),
    74: frameset([frame(rect(-5, 0, 11, 3, 0xffffff))]),
    # 75: 0 the item groups, 1 the counts 1-9, 2 the equals sign
    75: frameset([frame(rect(0, 0, 12, 12, c)) for c in GROUPS],
                 [dots(n, 0xffffff) for n in range(1, 10)],
                 [frame(rect(0, 3, 9, 2, 0xffffff), rect(0, 7, 9, 2, 0xffffff))]),
    # 76: result: 0 success, 1 failure
    76: frameset([frame(rect(-3 * k, -12, 6 * k, 10, 0x30e030)) for k in range(1, 5)],
                 [frame(rect(-3 * k, -12, 6 * k, 10, 0xe03030)) for k in range(1, 5)]),
}
# 64-73: the item sprites; group 0: 64, group 1: 70-73, group 2: 65-69, in the group's colour, shades apart
for id, group, shade in [(64, 0, 0), (70, 1, 0), (71, 1, 1), (72, 1, 2), (73, 1, 3),
                         (65, 2, 0), (66, 2, 1), (67, 2, 2), (68, 2, 3), (69, 2, 4)]:
    c = GROUPS[group]
    packs['bonus'][id] = frameset([frame(rect(-7, -14, 14, 14, c), rect(-7 + 3 * shade, -14, 2, 14, 0xffffff))])

# --- Code select (CodeSelectScreen) ---
# a code is drawn from its slots' parts inside a 22 x 22 square: slot 0 the base, 1 top left, 2 top right, 3 bottom
PARTS = [(1, 1, 20, 20), (3, 3, 7, 7), (12, 3, 7, 7), (3, 12, 16, 7)]


def symbols(values):
    return frameset(*[[frame(rect(*PARTS[s], c)) for c in values[s]] for s in range(4)])


packs['code'] = {
    80: frameset([frame(rect(0, 0, 120, 100, 0x1c3a5a)), frame(*outline(0, 0, 120, 100, 2, 0xa0b0d0))],
                 [frame(rect(0, 0, 120, 100, 0x2a2a4a)), frame(*outline(0, 0, 120, 100, 2, 0xa0b0d0))]),
    84: frameset([frame(rect(0, 0, 22, 22, 0x505050)), frame(rect(0, 0, 22, 22, 0xa0a0a0))]),
    81: symbols([[0xffffff, 0x808080], [0xe02020, 0x20b020, 0x2050f0], [0xf0e020, 0xe020e0, 0x20d0d0], [0xf08010, 0x8030c0, 0x101010]]),
    82: symbols([[0xc0c0a0, 0x606040], [0x20d0d0, 0xf08010, 0xe020e0], [0x2050f0, 0xe02020, 0x20b020], [0x101010, 0xf0e020, 0x905020]]),
    83: symbols([[0xa0c0c0, 0x406060], [0xf0e020, 0x8030c0, 0xe02020], [0x20b020, 0x905020, 0x2050f0], [0xe020e0, 0x20d0d0, 0xffffff]]),
}

# --- Drops (DropGameScreen, Track) ---
# kinds 0-3 (the lanes RIGHT, LEFT, UP, DOWN) in red, green, white, yellow
KINDS = [0xe02020, 0x20b020, 0xffffff, 0xf0e020]
packs['drops'] = {
    # 91: the panel's frame, drawn over the tracks
    91: frameset([frame(*outline(0, 0, 128, 90, 4, 0x303030))]),
    # 92: the press effect of each lane, along the panel's bottom
    92: frameset(*[[frame(rect(4 + 30 * k + f, 86 - f, 30 - 2 * f, 2 + f, c)) for f in range(4)] for k, c in enumerate(KINDS)]),
    # 93: the gap tiles of each kind: 0-2 single, 3-8 double (two blocks with a split between them)
    93: frameset(*[[frame(rect(0, -3, 8, 6, c)) if v < 3 else frame(rect(0, -3, 4, 6, c), rect(6, -3, 4, 6, c)) for v in range(9)] for c in KINDS]),
    # 94: the track's cells of each kind: 0 start, 1 middle, 2 end
    94: frameset(*[[frame(rect(0, 0, 3, 8, (c >> 2) & 0x3f3f3f if v != 1 else (c >> 1) & 0x7f7f7f)) for v in range(3)] for c in KINDS]),
    # 95: the extending bar: 0 its ground, 1 its fill, 2 its head, 3 it going back; frames 0-2 its ends and middle, 3 a gap
    95: frameset(*[[frame(rect(0, 0, 4, 3, c)) for p in range(3)] + [frame(rect(0, -1, 2, 5, 0xffffff))]
                   for c in [0x404040, 0xffffff, 0xffd040, 0xe03030]]),
}


def entry(id, value):
    kind, data = value
    return struct.pack('>hbH', id, kind, len(data)) + data


def write():
    # every pack is described first, so that the images of all of them are numbered; they go in common
    for (w, h, rgb), id in sorted(images.items(), key=lambda item: item[1]):
        packs['common'][id] = (0, png(w, h, rgb))
    for name, entries in packs.items():
        with open(os.path.join(OUT, 'd__%s.bin' % name), 'wb') as f:
            f.write(struct.pack('>h', len(entries)) + b''.join(entry(id, v) for id, v in sorted(entries.items())))


write()
