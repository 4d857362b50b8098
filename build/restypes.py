#!/usr/bin/env python3
"""Swaps two resource type ids of the app's package in a resource APK and its R.java files.

Debian's aapt (aapt1) must give `attr` the first type id (0x01), while the ids written in the code
have `anim` at 0x01 and `attr` at 0x04. build/android.sh gives aapt the public ids with the two type
ids swapped, and this puts them back: in resources.arsc (the type chunks, the type name pool and
every reference), in each compiled XML file of the APK (attribute maps and typed values), and in
the generated R.java files.

Usage: restypes.py APK R_DIR [A B]   (A, B: the type ids to swap; default 1 and 4)
"""
import os, re, struct, sys, zipfile

PACKAGE = 0x7f
REFERENCE_TYPES = {0x01, 0x02, 0x07, 0x08}  # reference, attribute, dynamic reference, dynamic attribute


def remap(resid, swap):
    if resid >> 24 == PACKAGE and (resid >> 16) & 0xff in swap:
        return (resid & 0xff00ffff) | (swap[(resid >> 16) & 0xff] << 16)
    return resid


def fix_value(buf, off, swap):
    """A Res_value at off: size(2) res0(1) dataType(1) data(4)."""
    if buf[off + 3] in REFERENCE_TYPES:
        struct.pack_into('<I', buf, off + 4, remap(struct.unpack_from('<I', buf, off + 4)[0], swap))


def fix_type_chunk(buf, start, swap):
    header_size, = struct.unpack_from('<H', buf, start + 2)
    count, entries_start = struct.unpack_from('<II', buf, start + 12)
    offsets = struct.unpack_from('<%dI' % count, buf, start + header_size)
    for o in offsets:
        if o == 0xffffffff:
            continue
        e = start + entries_start + o
        size, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:  # a map entry: parent, count, then name + value pairs
            parent, n = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, remap(parent, swap))
            m = e + size
            for _ in range(n):
                struct.pack_into('<I', buf, m, remap(struct.unpack_from('<I', buf, m)[0], swap))
                fix_value(buf, m + 4, swap)
                m += 12
        else:
            fix_value(buf, e + size, swap)


def fix_arsc(data, swap):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, pos + 8)[0] == PACKAGE:
            type_strings, = struct.unpack_from('<I', buf, pos + 8 + 4 + 256)
            pool = pos + type_strings
            phs, = struct.unpack_from('<H', buf, pool + 2)
            a, b = sorted(swap)[:2]
            oa, ob = pool + phs + 4 * (a - 1), pool + phs + 4 * (b - 1)
            va, vb = struct.unpack_from('<I', buf, oa)[0], struct.unpack_from('<I', buf, ob)[0]
            struct.pack_into('<I', buf, oa, vb)
            struct.pack_into('<I', buf, ob, va)
            c = pos + hsize
            while c < pos + size:
                t, h, s = struct.unpack_from('<HHI', buf, c)
                if t in (0x0201, 0x0202):
                    buf[c + 8] = swap.get(buf[c + 8], buf[c + 8])
                if t == 0x0201:
                    fix_type_chunk(buf, c, swap)
                c += s
        pos += size
    return bytes(buf)


def fix_xml(data, swap):
    buf = bytearray(data)
    if len(buf) < 8 or struct.unpack_from('<H', buf, 0)[0] != 0x0003:
        return data
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map
            for i in range((size - hsize) // 4):
                o = pos + hsize + 4 * i
                struct.pack_into('<I', buf, o, remap(struct.unpack_from('<I', buf, o)[0], swap))
        elif ctype == 0x0102:  # start element: attributes with typed values
            ext = pos + hsize
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                fix_value(buf, ext + attr_start + i * attr_size + 12, swap)
        elif ctype == 0x0104:  # CDATA
            fix_value(buf, pos + hsize + 4, swap)
        pos += size
    return bytes(buf)


def main():
    apk, r_dir = sys.argv[1], sys.argv[2]
    a, b = (int(x, 0) for x in sys.argv[3:5]) if len(sys.argv) > 4 else (1, 4)
    swap = {a: b, b: a}
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = fix_arsc(data, swap)
            elif info.filename.endswith('.xml'):
                data = fix_xml(data, swap)
            zout.writestr(info, data)
    os.replace(tmp, apk)
    pattern = re.compile(r'0x7f(%02x|%02x)([0-9a-f]{4})' % (a, b))
    for root, _, files in os.walk(r_dir):
        for f in files:
            if f == 'R.java':
                p = os.path.join(root, f)
                text = open(p).read()
                text = pattern.sub(lambda m: '0x7f%02x%s' % (swap[int(m.group(1), 16)], m.group(2)), text)
                open(p, 'w').write(text)


if __name__ == '__main__':
    main()
