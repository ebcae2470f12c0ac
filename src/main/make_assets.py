#!/usr/bin/env python3
"""Writes the placeholder assets into ./assets (beside this script): flat images in the .h format
(a PNG without its fixed parts, ImageUtil.getDownloadData), .c clip tables, .bin animations
(AnctionDate.readActionData), the LayerTwo tables, the random-name lists and the word pictures.
Sprite ids shipped (for the server stand-in): role 0-7 (profession*2+sex, 36 actions of 2 frames, as a held pose
such as the cast needs a frame after its first) and 100-102;
npc 1-10 (10 actions; NpcSit image n*100+a: n 1-10, a 0-9); horse 0-3 (zb[14] 1-4); light 0-6 and scene 0
(effects, no parts); item/skill icons 1-20, buffs 1-10, stars 0-9, map backgrounds 0-1 (cellType 1).
Each picture is one solid shape in its own colour: the hue steps with the id inside a family, so neighbours
differ; frames, tiles and backgrounds fill their size and stay dark enough for light text on them."""
import colorsys, os, re, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'assets')

def ids(spec):
    r = []
    for p in spec.split(','):
        a, _, b = p.partition('-')
        r += range(int(a), int(b or a) + 1)
    return r

def chunk(t, d):
    return struct.pack('>I', zlib.crc32(t + d))

def colour(hue, i, v=0.42, s=0.55):
    return bytes(int(c * 255) for c in colorsys.hsv_to_rgb((hue + i * 0.381966) % 1, s, v)) + b'\xff'

def inside(shape, w, h, x, y):
    if shape == 'ring':  # a frame drawn over its content: a 2 px border, clear inside
        return min(x, y, w - 1 - x, h - 1 - y) < 2
    if shape == 'corner':  # a focus corner (drawn turned at each corner): 2 px arms along the top and left
        return min(x, y) < 2
    if shape == 'mark':  # a mark over a name: its lowest 6 rows stay clear
        return y < h - 6 and inside('ellipse', w, h - 6, x, y)
    dx, dy = abs(x + 0.5 - w / 2) / (w / 2), abs(y + 0.5 - h / 2) / (h / 2)
    if shape == 'ellipse':
        return dx * dx + dy * dy <= 1
    if shape == 'diamond':
        return dx + dy <= 1
    r = min(w, h) / 2  # 'round': ends rounded by half the shorter side
    ex, ey = max(0, abs(x + 0.5 - w / 2) - (w / 2 - r)), max(0, abs(y + 0.5 - h / 2) - (h / 2 - r))
    return ex * ex + ey * ey <= r * r

def h_image(w, h, rgba, shape='rect'):
    ihdr = struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0)
    if shape == 'rect':
        plte, trns = rgba[:3], rgba[3:]
        idat = zlib.compress(b'\0' * ((w + 1) * h), 9)
    else:  # index 1 inside the shape, index 0 (clear) around it
        plte, trns = b'\0\0\0' + rgba[:3], b'\0'
        idat = zlib.compress(b''.join(b'\0' + bytes(inside(shape, w, h, x, y) for x in range(w)) for y in range(h)), 9)
    out = ihdr + chunk(b'IHDR', ihdr) + struct.pack('>I', len(plte)) + plte + chunk(b'PLTE', plte)
    out += b'\1' + struct.pack('>I', 1) + trns + chunk(b'tRNS', trns) if trns[0] < 255 else b'\0'
    return out + b'\1' + struct.pack('>I', len(idat)) + idat + chunk(b'IDAT', idat)

def action_bin(n, box, part, f=1):
    d = bytes([n]) + struct.pack('>4h', *box) * n + bytes([f]) * n + (b'\1' if part is not None else b'\0') * n * f
    return d + (struct.pack('>hBhhB', part, 0, box[0], box[1], 0) * n * f if part is not None else b'')

def put(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)

def S(spec, w, h):
    return {i: (w, h) for i in ids(spec)}

# family: (dir, (base hue, shape, brightness), default size, ids, sizes); 'icon' takes ellipse, diamond, round by id
FAMILIES = [
    ('ui/cell0', (0.58, 'rect', 0.42), (16, 16), '0-4,6-12,17-37,39-47,49-50,53-60,62-133', {
        0: (120, 24), 1: (64, 24), 2: (60, 20), 3: (8, 13), 4: (6, 16), 11: (8, 8), 19: (8, 8), **S('20-31', 27, 27),
        **S('32,42,36-37', 12, 12), 33: (60, 40), 34: (16, 12), 35: (16, 13), 46: (16, 15), 47: (16, 12), 39: (22, 22),
        40: (32, 6), 41: (4, 5), 44: (6, 6), 45: (32, 2), **S('49-50,53,55', 8, 6), 54: (16, 4), 56: (40, 40), 57: (8, 16),
        58: (80, 4), 60: (17, 17), 62: (3, 8), 63: (12, 16), **S('65-67,71', 16, 20), 73: (6, 8), 74: (4, 8), 75: (1, 6),
        76: (2, 6), **S('78-79', 31, 31), 80: (24, 12), 87: (25, 25), 93: (8, 8), **S('98-99', 4, 4), **S('100-107', 2, 3),
        **S('110-111', 60, 24), **S('112-113', 80, 30), 114: (16, 24), 115: (64, 20), **S('116-117', 17, 17),
        **S('118,120', 20, 11), 119: (32, 11), **S('121-122', 64, 12), 123: (64, 64), 124: (20, 6), 125: (64, 2), 126: (2, 64), 131: (6, 6),
        132: (32, 2), 133: (4, 32)}),
    ('ui/a_cell', (0.62, 'rect', 0.42), (40, 40), '1-8,10-20,22-27,29-36,41-68,72-75,77-81,83,85-89,91-114,121-123,128-143', {
        **S('1-2', 80, 36), 3: (60, 40), **S('5-6,93-96', 16, 16), 8: (36, 36), **S('10-12', 13, 13), 13: (120, 120),
        **S('14-15,138', 60, 60), 16: (100, 20), 17: (12, 20), **S('18-20,88-89', 8, 6), 22: (24, 16), 23: (12, 12),
        24: (5, 12), 25: (7, 10), 26: (64, 8), **S('27,30', 100, 44), **S('29,32,41-42,68,81', 24, 24), **S('33-34,85,105', 90, 40),
        **S('36,52,67,87,101-102', 30, 30), **S('43-44', 80, 32), **S('45-46,113-114', 20, 20), **S('47,49', 40, 30),
        48: (64, 30), 50: (64, 10), **S('51,73', 40, 10), 53: (24, 24), 56: (74, 46), 57: (32, 2), 58: (4, 4), 59: (23, 17),
        60: (32, 32), **S('61-62,121-122', 100, 40), **S('63-64', 70, 28), **S('65-66', 72, 30), 72: (120, 30), 74: (5, 197),
        75: (20, 40), 77: (64, 64), 78: (51, 51), **S('79-80', 80, 36), 83: (90, 48), 86: (140, 120), **S('91-92', 36, 28),
        **S('97-100', 12, 12), **S('103,110,137,143', 44, 44), 104: (90, 90), 107: (40, 36), **S('108-109,111-112', 8, 16),
        **S('123,136', 64, 64), **S('128-135', 50, 50), 139: (40, 56)}),
    ('ui/title', (0.10, 'rect', 0.42), (64, 24), '1-12,14-40,42-48,52-57,59', {
        1: (200, 60), **S('2-4,6,8', 64, 28), **S('5,7,53', 48, 20), **S('9,52', 200, 160), 10: (100, 50), 14: (12, 20),
        15: (32, 20), 16: (32, 8), 17: (24, 24), 18: (40, 4), 19: (32, 4), **S('20-27', 80, 140), **S('29-30', 85, 146),
        **S('31-34', 64, 20), **S('35-36,43-44', 48, 24), 45: (40, 40), 46: (40, 24), 47: (200, 27), 48: (180, 23),
        **S('54-55,57,59', 25, 25)}),
    ('ui/a_title', (0.12, 'rect', 0.42), (120, 40), '1-17', {
        **S('1-2', 120, 220), 3: (100, 40), **S('4-11', 120, 280), 12: (60, 40), **S('13-17', 110, 44)}),
    ('ui/num', (0.0, 'rect', 0.85), (60, 8), '0-6,8-9', {
        **S('0,4,9', 144, 19), 1: (84, 10), **S('2', 108, 12), 3: (108, 16), 5: (40, 5), 8: (70, 10)}),
    ('ui/icon', (0.40, 'icon', 0.7), (24, 24), '0-20,38-40,60,112-113,122,142,440,473-496', {}),
    ('ui/icon/androidIcon', (0.40, 'icon', 0.7), (48, 48), '0-20,38-40,60,112-113,122,142,440,473-496', {}),
    ('ui/icon/androidSmall', (0.40, 'ellipse', 0.7), (30, 30), '440,473-491', {}),
    ('ui/icon/androidCirl', (0.40, 'ellipse', 0.7), (48, 48), '440,473-491', {}),
    ('ui/icon/back', (0.15, 'rect', 0.42), (24, 24), '1-9', {}),
    ('ui/icon/androidBack', (0.15, 'rect', 0.42), (48, 48), '1-9', {}),
    ('ui/buffer', (0.83, 'diamond', 0.7), (20, 20), '1-10', {}),
    ('ui/head', (0.08, 'round', 0.65), (24, 24), '0-7', {}),
    ('ui/a_head', (0.08, 'round', 0.65), (40, 40), '0-7,100-107', S('100-107', 30, 30)),
    ('ui/star', (0.16, 'diamond', 0.8), (40, 40), '0-9', {}),
    ('map', (0.33, 'rect', 0.25), (160, 160), '0-1', {}),
    ('map/LayerTwo/pic', (0.10, 'rect', 0.4), (24, 24), '999', {}),
    ('role', (0.70, 'diamond', 0.6), (16, 16), '1703,1803,1903,2003,2103,2203,2303,2403,2405,2406', {
        1703: (20, 50), 1803: (50, 51), 1903: (18, 22), 2003: (16, 12), 2103: (30, 15), 2203: (35, 21), 2303: (13, 55),
        2405: (76, 24)}),
]
SHAPES = ('ellipse', 'diamond', 'round')
# pictures the code draws over an icon, a portrait, a button's word or a name: shapes that leave it to be seen
OVER = {(d, i): s for d, s, spec in (
    ('ui/a_cell', 'ring', '78,87,106'), ('ui/a_cell', 'corner', '29,32,41-42,45-46,68,81,113-114'),
    ('ui/a_cell', 'ellipse', '93,97'), ('ui/a_cell', 'diamond', '94-96,98-100'), ('ui/a_cell', 'mark', '5'),
    ('ui/cell0', 'ring', '78-79'), ('ui/cell0', 'corner', '44,93,131'), ('ui/cell0', 'ellipse', '59,77'),
    ('ui/cell0', 'diamond', '60,64,116-117'), ('ui/cell0', 'mark', '65-67,71,88'), ('ui/cell0', 'icon', '22-31'),
    ('ui/title', 'ring', '45')) for i in ids(spec)}
SINGLE = {'ui/jb.h': (49, 8), 'ui/wt.h': (9, 7), 'ui/face.h': (90, 75), 'ui/a_face.h': (270, 225),
          'ui/num/missA.h': (30, 12), 'ui/num/missB.h': (30, 12), 'ui/num/missC.h': (30, 12)}
# action dir: (part image id or None, part size/colour, box, {file id: action count})
ACTIONS = [
    ('role', 0, (48, 64), colour(0.75, 0, 0.65), (-24, -64, 48, 64), {i: 36 for i in range(8)}),
    ('role', None, 0, 0, (-24, -48, 48, 48), {100: 4, 101: 12, 102: 5}),
    ('npc', 10000, (48, 64), colour(0.05, 0, 0.65), (-24, -64, 48, 64), {i: 10 for i in range(1, 11)}),
    ('horse', 0, (64, 40), colour(0.12, 0, 0.5), (-32, -40, 64, 40), {i: 2 for i in range(4)}),
    ('light', None, 0, 0, (-24, -48, 48, 48), {i: 20 for i in range(7)}),
    ('scene', None, 0, 0, (-24, -48, 48, 48), {0: 40}),
    ('ui/action', 0, (48, 48), colour(0.55, 0, 0.75), (-24, -24, 48, 48), {1: 2, 2: 1, 3: 1, 4: 5, 5: 1}),
    ('ui/a_action', 0, (80, 20), colour(0.55, 0, 0.75), (-40, -10, 80, 20), {0: 2, 2: 1}),
]
# word pictures (FontUtil.getFontImage): the ids are the 1-based places in FontUtil's name tables, doubled
# (normal, light) for the main/* sets; one picture per name, its width from the name
FONT_SRC = os.path.join(os.path.dirname(OUT), 'java/com/talvevan/game/xq/uc/util/FontUtil.java')
FONTS = [('javaFont', 'javafont', 12, False), ('androidFont/large/main/large', 'main_large', 28, True),
         ('androidFont/large/main/medium', 'main_medium', 24, True), ('androidFont/large/main/small', 'main_small', 20, True),
         ('androidFont/large/page', 'page', 20, False), ('androidFont/large/rect/medium', 'rect_medium', 20, False),
         ('androidFont/large/rect/small', 'rect_small', 18, False), ('androidFont/small/main/large', 'main_large', 20, True),
         ('androidFont/small/main/medium', 'main_medium', 18, True), ('androidFont/small/main/small', 'main_small', 16, True),
         ('androidFont/chat', 'chat', 18, False)]

def utf_list(names):
    return struct.pack('>i', len(names)) + b''.join(struct.pack('>H', len(n.encode())) + n.encode() for n in names)

def main():
    for d, (hue, shape, v), dflt, spec, sizes in FAMILIES:
        for i in ids(spec):
            s = OVER.get((d, i), shape)
            put('%s/%d.h' % (d, i), h_image(*sizes.get(i, dflt), colour(hue, i, v), SHAPES[i % 3] if s == 'icon' else s))
    for k, (p, wh) in enumerate(SINGLE.items()):
        put(p, h_image(*wh, colour(0.13, k, 0.7)))
    put('ui/shadow.h', h_image(32, 12, b'\0\0\0\x60'))
    for d, part, wh, rgba, box, files in ACTIONS:
        if part is not None:
            put('%s/%d.h' % (d, part), h_image(*wh, rgba, 'ellipse'))
            put('%s/%d.c' % (d, part), bytes([1, 0, 0, wh[0], wh[1]]))
        for i, n in files.items():
            put('%s/%d.bin' % (d, i), action_bin(n, box, part, 2 if (d, part) == ('role', 0) else 1))
    src = open(FONT_SRC, encoding='utf-8').read()
    for d, key, px, double in FONTS:
        words = re.findall(r'"([^"]*)"', re.search(r'name_%s = new String\[\]\{(.*?)\}' % key, src, re.S).group(1))
        for k, word in enumerate(words, 1):
            w = sum(px if ord(c) > 127 else px // 2 for c in word) + 4
            for i in ([2 * k - 1, 2 * k] if double else [k]):
                put('font/%s/%d.h' % (d, i), h_image(w, px, colour(0.13, k, 0.9 if i % 2 == 0 and double else 0.6, 0.45), 'round'))
    put('map/LayerTwo/buildings.bin', b'\0\0')
    put('map/LayerTwo/compose.bin', b'\0\0')
    put('map/LayerTwo/animation.bin', b'\0')
    for d, c, n in (('lastname', 'L', 12), ('man', 'M', 4), ('female', 'F', 4)):
        for i in range(n):
            put('randname/%s/%d.bin' % (d, i), utf_list(['%s%d' % (c, i)]))

if __name__ == '__main__':
    main()
