"""Rewrites a copy of a library's res/ folder into what Debian's aapt 1 reads. It drops what names a
framework attribute newer than the framework-res.apk that aapt links against (API 29):
<attr name="android:x"/> in styleables, <item name="android:x"> in styles, android:x="..." in
layouts and drawables. It writes layouts' @id/ references as @+id/ (aapt 1 reads a layout in one
pass), <id> as <item type="id">, expands @macro/ references (aapt 2 only),
writes a fractional dimen as an <item>, and takes the format off framework attributes that a styleable names, which aapt 1 reads as a
second definition."""
import os, re, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
CACHE = os.path.join(os.path.dirname(os.path.abspath(sys.argv[1])), 'framework-attrs.txt')

def known_attrs():
    if not os.path.exists(CACHE):
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        with open(CACHE, 'w') as f:
            f.write('\n'.join(sorted(set(re.findall(r'android:attr/(\w+)', dump)))))
    return set(open(CACHE).read().split())

known = known_attrs()
keep = lambda m: '' if m.group(1) not in known else m.group(0)
files = [os.path.join(root, name) for root, _, names in os.walk(sys.argv[1]) for name in names if name.endswith('.xml')]
texts = {path: open(path, encoding='utf-8').read() for path in files}
macros = {}
for text in texts.values():
    macros.update(re.findall(r'<macro name="(\w+)">(.*?)</macro>', text, flags=re.S))
for path, text in texts.items():
    new = re.sub(r'<attr name="android:(\w+)"\s*/>', keep, text)
    new = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>', keep, new, flags=re.S)
    new = re.sub(r'\sandroid:(\w+)="[^"]*"', keep, new)
    new = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
    new = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<macro name="[^"]*">.*?</macro>', '', new, flags=re.S)
    for _ in range(5):
        new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)].strip(), new)
    if os.sep + 'layout' in path:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
