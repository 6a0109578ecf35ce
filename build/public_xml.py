#!/usr/bin/env python3
"""Build step: pins every resource that src/main/res defines to the id the committed R.java gives it.

Writes <out>/values/public.xml (one <public> per resource that res/ defines and R.java names) and
<out>/values/ids.xml (every id R.java names), so aapt gives the app the same ids as R.java.
Usage: public_xml.py R.java res-dir out-dir
"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, res_dir, out_dir = sys.argv[1:4]

ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'drawable': 'drawable',
               'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals'}
defined = set()
for folder in sorted(os.listdir(res_dir)):
    base = folder.split('-')[0]
    path = os.path.join(res_dir, folder)
    for name in sorted(os.listdir(path)):
        if base != 'values':
            defined.add((base, name.split('.')[0]))
            continue
        for el in ET.parse(os.path.join(path, name)).getroot().iter():
            tag = 'attr' if el.tag == 'attr' else el.get('type') if el.tag == 'item' else el.tag
            if tag in VALUE_TYPES or tag == 'id':
                defined.add((VALUE_TYPES.get(tag, tag), el.get('name')))

os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
with open(os.path.join(out_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(ids.items()):
        if kind == 'id' or (kind, name) in defined:
            f.write('  <public type="%s" name="%s" id="%s"/>\n' % (kind, name, value))
    f.write('</resources>\n')
with open(os.path.join(out_dir, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(ids):
        if kind == 'id':
            f.write('  <item type="id" name="%s"/>\n' % name)
    f.write('</resources>\n')
