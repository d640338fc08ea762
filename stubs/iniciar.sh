#!/usr/bin/env bash
# Substitutos para máquinas sem servidor de síntese e sem placa de som, e partida do tocador:
# instala o que falta (apt-get), sobe o PulseAudio com null sink (stubs/pulse.pa, só se não houver
# placa de som) e o servidor de síntese (stubs/ServidorSintetizador.java, só se a porta 1955 não
# responder), então inicia o tocador com o Maven.   Uso: stubs/iniciar.sh
set -e
cd "$(dirname "$0")/.."
RAIZ=$(pwd)
SUDO=; [ "$(id -u)" != 0 ] && SUDO=sudo

falta=
for par in espeak-ng:espeak-ng pulseaudio:pulseaudio pactl:pulseaudio-utils mvn:maven javac:default-jdk-headless; do
	command -v ${par%%:*} >/dev/null || falta="$falta ${par#*:}"
done
dpkg -s libasound2-plugins >/dev/null 2>&1 || falta="$falta libasound2-plugins"
if [ -n "$falta" ]; then
	$SUDO apt-get update
	$SUDO apt-get install -y $falta
fi

# Acentos entre o tocador e o servidor de síntese
[ "$(locale charmap 2>/dev/null)" = UTF-8 ] || export LC_ALL=C.UTF-8

# Sem placa de som: PulseAudio com null sink, e o ALSA (Java Sound, espeak-ng) levado a ele
if ! ls /dev/snd/pcmC* >/dev/null 2>&1; then
	export PULSE_SERVER=unix:/tmp/tocador-pulse/native
	export ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$RAIZ/stubs/asound.conf
	if ! pactl info >/dev/null 2>&1; then
		mkdir -p /tmp/tocador-pulse
		# como root o pulseaudio só avisa ("not intended to be run as root") e roda
		pulseaudio --daemonize=yes --exit-idle-time=-1 -n -F stubs/pulse.pa \
			--log-target=file:/tmp/tocador-pulse/log
	fi
fi

# Servidor de síntese na porta 1955
porta_ok() { (exec 3<>/dev/tcp/127.0.0.1/1955) 2>/dev/null; }
if ! porta_ok; then
	nohup java stubs/ServidorSintetizador.java >/tmp/tocador-sintetizador.log 2>&1 &
	for i in $(seq 50); do porta_ok && break; sleep 0.2; done
fi

exec mvn -q compile exec:java
