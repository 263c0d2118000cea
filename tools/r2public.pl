#!/usr/bin/perl
# r2public.pl OUT_RES_DIR AAPT_DUMP R.java... : OUT/values/public.xml pins each R.java id that res defines
# (AAPT_DUMP = `aapt dump resources` of an unpinned pass); OUT/values/ids.xml declares every R.id.
use strict; use warnings;
my ($out, $dump, @rfiles) = @ARGV;
die "usage: $0 OUT_RES_DIR AAPT_DUMP R.java...\n" unless @rfiles;
my (%rid, $cls);
for my $f (@rfiles) {
    open my $fh, '<', $f or die "$f: $!\n";
    while (<$fh>) {
        $cls = $1 if /static\s+final\s+class\s+(\w+)/;
        next unless /\bint\s+(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})\s*;/;
        my ($k, $v) = ("$cls/$1", lc $2);
        die "$f: $k=$v but another R.java says $rid{$k}\n" if exists $rid{$k} && $rid{$k} ne $v;
        $rid{$k} = $v;
    }
}
my %defined;    # "type/java_name" -> resource name as written in res (dots kept)
open my $dh, '<', $dump or die "$dump: $!\n";
while (<$dh>) {
    $defined{"$1/" . ($2 =~ tr/./_/r)} = $2 if /spec resource 0x\w+ [\w.]+:(\w+)\/([\w.]+):/;
}
mkdir "$out"; mkdir "$out/values";
open my $pub, '>', "$out/values/public.xml" or die $!;
open my $ids, '>', "$out/values/ids.xml" or die $!;
print $_ "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from R.java -->\n<resources>\n" for $pub, $ids;
my ($n, @missing) = (0);
for my $k (sort { $rid{$a} cmp $rid{$b} } keys %rid) {
    my ($type, $jname) = split m{/}, $k;
    if ($type eq 'id') {
        print $ids "  <item type=\"id\" name=\"$jname\" />\n";
        $defined{$k} //= $jname;
    }
    if (defined $defined{$k}) {
        print $pub "  <public type=\"$type\" name=\"$defined{$k}\" id=\"$rid{$k}\" />\n"; $n++;
    } else { push @missing, $k }
}
print $_ "</resources>\n" for $pub, $ids;
close $_ for $pub, $ids;
printf "r2public: pinned %d of %d R.java ids; %d not defined in res yet%s\n", $n, scalar(keys %rid),
    scalar(@missing), (@missing ? " (e.g. " . join(', ', @missing[0 .. ($#missing < 4 ? $#missing : 4)]) . ")" : '');
