# Compiles res/ with Debian's aapt v1 into target/resources.ap_ + R.java and puts the classes of all
# AARs (copied to target/aars by Maven) on the class path (target/classes). Maven runs it in ${basedir}.
set -e
# LIBR: packages of the bundled SDKs whose code reads their own R
LIBR="jp.bravovel.aupay jp.lorlevik.fluctsdk com.lanretix.android.ast io.norsavex.arutana com.dorronix.bdash.mobile.analytics jp.tjkapp.adfurikunsdk.moviereward"
T=target G=target/generated-sources/r FW=/usr/share/android-framework-res/framework-res.apk S= P=
# aapt v1 refuses <id> tags, format= on android: attrs in declare-styleable, <dimen>N%</dimen> and forward
# @id/ refs; FW is API 29: drop -v3x dirs, turn android:lStar (API 31) into a local attr android_lStar
fix() { find "$1" -maxdepth 1 -name '*-v3[0-9]' -exec rm -r {} +; find "$1" -name '*.xml' -exec sed -i -E \
  -e 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' -e 's#"@id/#"@+id/#g' \
  -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
  -e 's#<dimen name=("[^"]*")>([^<]*%)</dimen>#<item type="dimen" name=\1>\2</item>#g' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +; }
# material >= 1.7 uses aapt2's <macro>: replace each @macro/x by its value
macros() { grep -hos '<macro name="[^"]*">[^<]*</macro>' $1/values/values.xml | sed -E \
  's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#' > $1/../macros.sed || return 0
  echo '/<macro /d' >> $1/../macros.sed; find $1 -name '*.xml' -exec sed -i -E -f $1/../macros.sed {} +; }
# the app's manifest and res lose android: attributes unknown to API 29 (dataExtractionRules, ...)
strip() { perl -i -pe 'BEGIN{open F,"target/fw-attrs.txt"; %k=map{chomp;($_,1)}<F>}
  s/\s+android:(\w+)="[^"]*"/$k{$1}?$&:""/ge; s/<item name="android:(\w+)"[^>]*>[^<]*<\/item>/$k{$1}?$&:""/ge' "$@"; }
rm -rf $G $T/app-res; mkdir -p $T/classes $G; cp -r src/main/res $T/app-res; cp src/main/AndroidManifest.xml $T/
aapt dump resources $FW | sed -n 's#.* android:attr/\([A-Za-z0-9_]*\): flags=0x4.*#\1#p' > $T/fw-attrs.txt
fix $T/app-res; strip $T/AndroidManifest.xml $(find $T/app-res -name '*.xml')
for a in $T/aars/*.aar; do d=${a%.aar}
  [ -d $d ] || { unzip -qo $a -d $d; [ ! -d $d/res ] || { macros $d/res; fix $d/res; }; }
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
  [ ! -d $d/res ] || { S="$S -S $d/res"; P="$P $(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; }
done
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S $T/app-res $S -I $FW -J $G -F $T/resources.ap_ \
  $([ ! -d src/main/assets ] || echo -A src/main/assets)
# each library package gets an R whose classes extend the app's (one 0x7f table; far smaller than --extra-packages)
R=$(find $G -name R.java); A=$(sed -n 's/^package \(.*\);/\1/p' $R)
sed -i 's/public static final class/public static class/' $R
for p in $(echo $P $LIBR | tr ' ' '\n' | sort -u | grep -vx "$A"); do f=$G/$(echo $p | tr . /)/R.java; mkdir -p ${f%/R.java}
  { echo "package $p; public final class R {"; grep -o 'public static class [a-z_]*' $R |
    sed "s/public static class \(.*\)/ public static final class \1 extends $A.R.\1 {}/"; echo "}"; } > $f
done
