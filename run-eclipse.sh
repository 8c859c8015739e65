#!/bin/sh
# Starts the Eclipse IDE workbench with the plug-in installed, on the current DISPLAY.
# Usage: ./run-eclipse.sh WORKSPACE [java options, e.g. -Dcom.ca.mat.forcecheatsheet=true]
# The workbench is assembled by the build (mvn install) into eclipse/target.
set -e
[ -n "$1" ] || { echo "usage: $0 WORKSPACE [java options]" >&2; exit 2; }
here=$(cd "$(dirname "$0")" && pwd)
workspace=$1
shift
[ -f "$here/eclipse/target/configuration/config.ini" ] || (cd "$here" && mvn -q -B -DskipTests install)
framework=$(sed -n 's/^osgi.framework=file://p' "$here/eclipse/target/configuration/config.ini")
# Server replies keep their attachments under the parent of java.io.tmpdir: keep them in the workspace.
exec java -Djava.io.tmpdir="$workspace/.metadata/.mat/" "$@" -cp "$here/eclipse/target/classes:$framework" com.ca.mat.host.Start \
  -configuration "file:$here/eclipse/target/configuration" -data "$workspace" -clean -consoleLog
