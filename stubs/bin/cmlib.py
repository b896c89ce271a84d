# Stand-in for the cluster software on this machine: the shared part of the stand-in cluster
# commands (cmviewcl, cmruncl, ...). It keeps the state of one small cluster in a JSON file and
# prints it in the "-f line" format. All nodes live on this machine; nothing is sent anywhere.
# "python3 cmlib.py reset" writes the starting cluster, and the consolidated-logging settings
# file (CLOG_FILE) with logging not configured.
import fcntl, json, os, socket, sys, time

CONF = "/usr/local/cmcluster/conf"
STATE = CONF + "/standin.state"
CLCONFIG = CONF + "/cmclconfig"
CLOG_FILE = "/etc/sysconfig/syslog-ng"
VERSION = "A.11.20.00"
PROG = os.path.basename(sys.argv[0])
_lock = None


def host():
	return socket.gethostname().split(".")[0]


def die(msg):
	sys.stderr.write("%s: %s\n" % (PROG, msg))
	sys.exit(1)


def say(msg):
	print(msg)
	sys.stdout.flush()


def opts(argv, valued):
	"""Flags found, {letter: [values]} of the valued options, and the other words."""
	flags, vals, words = set(), {}, []
	i = 0
	while i < len(argv):
		a = argv[i]
		if len(a) == 2 and a[0] == "-" and a[1] in valued and i + 1 < len(argv):
			vals.setdefault(a[1], []).append(argv[i + 1])
			i += 1
		elif len(a) >= 2 and a[0] == "-":
			flags.update(a[1:])
		else:
			words.append(a)
		i += 1
	return flags, vals, words


def initial_state():
	h = host()
	rel = "Linux " + os.uname().release.split("-")[0]
	hosts = {}
	for i, n in enumerate([h, "node2", "node3"], 1):
		hosts[n] = {"os_release": rel, "interfaces": {
			"eth0": {"ip": "127.0.1.%d" % i, "netmask": "255.255.255.0", "subnet": "127.0.1.0"},
			"eth1": {"ip": "127.0.2.%d" % i, "netmask": "255.255.255.0", "subnet": "127.0.2.0"}}, "virtual": {}}
	hosts["node2"]["virtual"] = {"host_type": "HPVM host", "virtual_node_type": "hpvm"}
	nodes = {}
	for i, n in enumerate([h, "node2"], 1):
		nodes[n] = {"id": i, "up": True, "heartbeat": ["127.0.1.%d" % i], "stationary": ["127.0.2.%d" % i],
			"capacities": {}}

	def pkg(kind, modular, modules, up, autorun, **kw):
		p = {"type": kind, "modular": modular, "modules": modules, "nodes": [h, "node2"], "all_nodes": False,
			"autorun": autorun, "initial_autorun": autorun, "switching": {h: True, "node2": True},
			"up": up, "maintenance": False, "failover_policy": "configured_node", "failback_policy": "manual",
			"dependencies": [], "services": [], "restarts": {}, "weights": {}, "users": [], "conf": {}}
		p.update(kw)
		return p
	packages = {
		"pkg1": pkg("failover", True, ["sg/basic", "sg/failover", "sg/priority", "sg/dependency", "sg/service"],
			[h], True, services=[{"name": "svc1", "command": "/bin/sleep 1000", "restart": "3"}],
			restarts={"svc1": {h: 1}}),
		"pkg2": pkg("failover", True, ["sg/basic", "sg/failover", "sg/priority", "sg/dependency"], [], False,
			dependencies=[{"name": "pkg1_dep", "pkg": "pkg1", "status": "up", "location": "same_node"}]),
		"pkg3": pkg("failover", False, [], ["node2"], True, nodes=["node2", h],
			conf={"run_script": CONF + "/pkg3/pkg3.cntl", "halt_script": CONF + "/pkg3/pkg3.cntl"}),
		"mnpkg": pkg("multi_node", True, ["sg/basic", "sg/multi_node"], [h, "node2"], True,
			failover_policy=None, failback_policy=None),
	}
	continental = {"name": "ccluster1", "polling_interval": "60",
		"recovery_cluster": {"name": "rcluster1", "nodes": ["node3"], "up": True},
		"events": {"unreachable": [["300", "alert"], ["600", "alarm"]], "down": [["0", "alert"]], "error": [["0", "alert"]]},
		"recovery_groups": {"rg1": {"primary": "pkg1", "recovery": "pkg1_rec", "recovery_up": False}}}
	return {"hosts": hosts, "continental": continental, "cluster": {
		"name": "cluster1", "id": str(int(time.time())), "params": {
			"member_timeout": "14000000", "auto_start_timeout": "600000000", "network_polling_interval": "2000000",
			"max_configured_packages": "300", "hostname_address_family": "ipv4"},
		"lock": {}, "nodes": nodes, "weights": {}, "users": [], "packages": packages}}


def load(write=False):
	global _lock
	if write:
		_lock = open(STATE + ".lock", "w")
		fcntl.flock(_lock, fcntl.LOCK_EX)
	with open(STATE) as f:
		return json.load(f)


def save(st):
	with open(STATE + ".new", "w") as f:
		json.dump(st, f, indent=1)
	os.replace(STATE + ".new", STATE)
	if st["cluster"]:
		open(CLCONFIG, "a").close()
	elif os.path.exists(CLCONFIG):
		os.remove(CLCONFIG)


def done(st, preview):
	"""Stores the state unless this was a preview (-t)."""
	if not preview:
		save(st)
	sys.exit(0)


def cluster(st):
	c = st["cluster"]
	if not c:
		die("No cluster is configured on this node.")
	return c


def cluster_up(c):
	return any(n["up"] for n in c["nodes"].values())


def node(c, n):
	if n not in c["nodes"]:
		die("Node %s is not in cluster %s." % (n, c["name"]))
	return c["nodes"][n]


def package(c, p):
	if p not in c["packages"]:
		die("Package %s is not configured in cluster %s." % (p, c["name"]))
	return c["packages"][p]


def dep_met(c, d, n):
	up = c["packages"].get(d["pkg"], {}).get("up", [])
	if d["status"] == "up":
		return {"same_node": n in up, "different_node": any(x != n for x in up),
			"all_nodes": bool(up) and all(x in up for x, v in c["nodes"].items() if v["up"])}.get(d["location"], bool(up))
	return {"same_node": n not in up, "different_node": all(x == n for x in up)}.get(d["location"], not up)


def can_run(c, name, n):
	"""None when package name can start on node n, else the reason."""
	p = c["packages"][name]
	if n not in p["nodes"]:
		return "Node %s is not configured to run package %s." % (n, name)
	if not c["nodes"][n]["up"]:
		return "Node %s is not running." % n
	if not p["switching"].get(n, True):
		return "Node switching for package %s is disabled on node %s." % (name, n)
	for d in p["dependencies"]:
		if not dep_met(c, d, n):
			return "Dependency %s of package %s (%s=%s, %s) is not met on node %s." % (
				d["name"], name, d["pkg"], d["status"], d["location"], n)
	return None


def start(c, name, n, verbose=True):
	c["packages"][name]["up"].append(n)
	if verbose:
		say("Running package %s on node %s" % (name, n))


def autostart(c):
	"""Starts the halted packages whose autorun is enabled, as the cluster would."""
	changed = True
	while changed:
		changed = False
		for name, p in c["packages"].items():
			if not p["autorun"] or p["maintenance"]:
				continue
			for n in p["nodes"]:
				if p["type"] == "failover" and p["up"]:
					break
				if n not in p["up"] and can_run(c, name, n) is None:
					start(c, name, n)
					changed = True


def dependents(c, name, n=None):
	"""Running packages that need package name up (on node n, if given)."""
	return [q for q, p in c["packages"].items() if p["up"] and any(
		d["pkg"] == name and d["status"] == "up" and (n is None or d["location"] != "same_node" or n in p["up"])
		for d in p["dependencies"])]


# ---------------------------------------------------------------- line format
def host_lines(st, n, ids=None, subnets=True):
	"""node:<n>| lines of host n: identity, interfaces and addresses."""
	h = st["hosts"][n]
	out = ["node:%s|name=%s" % (n, n)]
	if ids is not None:
		out.append("node:%s|id=%d" % (n, ids["id"]))
	out += ["node:%s|sg_version=%s" % (n, VERSION), "node:%s|os_release=%s" % (n, h["os_release"])]
	out += ["node:%s|%s=%s" % (n, k, v) for k, v in sorted(h["virtual"].items())]
	for i, (ifn, f) in enumerate(sorted(h["interfaces"].items())):
		pre = "node:%s|interface:%s|" % (n, ifn)
		out += [pre + "status=up", pre + "type=primary", pre + "ip_address=" + f["ip"]]
		if subnets:
			pre += "ip_address:%s|" % f["ip"]
			out += [pre + "netmask=" + f["netmask"], pre + "subnet=" + f["subnet"]]
			if ids is not None and f["ip"] in ids["heartbeat"]:
				out.append(pre + "heartbeat=true")
	return out


def config_lines(c):
	out = ["name=" + c["name"], "id=" + c["id"]]
	out += ["%s=%s" % kv for kv in sorted(c["params"].items())]
	lk = c["lock"]
	if lk.get("qs_host"):
		q = "quorum_server:%s|" % lk["qs_host"]
		out += [q + "name=" + lk["qs_host"], q + "polling_interval=" + lk.get("qs_polling_interval", "300000000"),
			q + "timeout_extension=" + lk.get("qs_timeout_extension", "0")]
	for which in ("first", "second"):
		if lk.get(which + "_vg"):
			out.append("%s_cluster_lock|volume_group=%s" % (which, lk[which + "_vg"]))
			for n, pv in sorted(lk.get(which + "_pv", {}).items()):
				out.append("%s_cluster_lock|node:%s|physical_volume=%s" % (which, n, pv))
	for n, lun in sorted(lk.get("lun", {}).items()):
		out.append("cluster_lock|node:%s|lun=%s" % (n, lun))
	for w, v in c["weights"].items():
		out += ["weight_default:%s|name=%s" % (w, w), "weight_default:%s|value=%s" % (w, v)]
	out += user_lines("", c["users"])
	return out


def user_lines(pre, users):
	out = []
	for i, u in enumerate(users, 1):
		k = "%sauthorized_host:%d|" % (pre, i)
		out += [k + "host=" + u["host"], k + "user:%s|name=%s" % (u["user"], u["user"]),
			k + "user:%s|role=%s" % (u["user"], u["role"])]
	return out


def node_lines(st, c, n, status=True):
	v = c["nodes"][n]
	out = host_lines(st, n, v)
	if status:
		s = "up" if v["up"] else "down"
		out += ["node:%s|status=%s" % (n, s), "node:%s|state=%s" % (n, "running" if v["up"] else "halted"),
			"node:%s|summary=%s" % (n, "ok" if v["up"] else "critical"), "node:%s|os_status=up" % n]
	for cap, val in v["capacities"].items():
		out += ["node:%s|capacity:%s|name=%s" % (n, cap, cap), "node:%s|capacity:%s|limit=%s" % (n, cap, val)]
	return out


def package_lines(c, name):
	p = c["packages"][name]
	pre = "package:%s|" % name
	up = p["up"]
	eligible = [n for n in p["nodes"] if c["nodes"][n]["up"]]
	out = [pre + "style=" + ("modular" if p["modular"] else "legacy"), pre + "type=" + p["type"],
		pre + "status=" + ("up" if up else "down"),
		pre + "state=" + ("maintenance" if p["maintenance"] else "running" if up else "halted"),
		pre + "summary=" + ("degraded" if up and len(up) < len(eligible) and p["type"] != "failover" else "ok"),
		pre + "autorun=" + ("enabled" if p["autorun"] else "disabled"),
		pre + "initial_autorun=" + ("enabled" if p["initial_autorun"] else "disabled")]
	if p["all_nodes"]:
		out.append(pre + "all_cluster_nodes=true")
	if p["type"] == "failover" and up:
		out.append(pre + "owner=" + up[0])
	for k in ("failover_policy", "failback_policy"):
		if p[k]:
			out.append(pre + k + "=" + p[k])
	for k, v in sorted(p["conf"].items()):
		out.append(pre + k + "=" + v)
	for m in p["modules"]:
		out += [pre + "module_name:%s|module_name=%s" % (m, m), pre + "module_name:%s|module_version=1" % m]
	for i, n in enumerate(p["nodes"], 1):
		q = pre + "node:%s|" % n
		out += [q + "status=" + ("up" if n in up else "down"), q + "available=" + ("yes" if c["nodes"][n]["up"] else "no"),
			q + "switching=" + ("enabled" if p["switching"].get(n, True) else "disabled"),
			q + "type=" + ("primary" if i == 1 else "alternate"), q + "order=%d" % i]
	for d in p["dependencies"]:
		q = pre + "dependency:%s|" % d["name"]
		out += [q + "name=" + d["name"], q + "condition=%s=%s" % (d["pkg"], d["status"]), q + "location=" + d["location"]]
		out += [q + "node:%s=%s" % (n, "yes" if dep_met(c, d, n) else "no") for n in p["nodes"]]
	for s in p["services"]:
		q = pre + "service:%s|" % s["name"]
		if s.get("command"):
			out.append(q + "command=" + s["command"])
		out.append(q + "restart=" + s["restart"])
		if s.get("halt_timeout"):
			out.append(q + "halt_timeout=" + s["halt_timeout"])
		for n in p["nodes"]:
			r = q + "node:%s|" % n
			out += [r + "status=" + ("up" if n in up else "down"),
				r + "restart_count=%d" % p["restarts"].get(s["name"], {}).get(n, 0),
				r + "restart_limit=" + s["restart"].replace("none", "0")]
	for w, v in p["weights"].items():
		out += [pre + "weight:%s|name=%s" % (w, w), pre + "weight:%s|value=%s" % (w, v)]
	return out + user_lines(pre, p["users"])


def view_lines(st, only=None):
	c = cluster(st)
	summary = "ok" if all(n["up"] for n in c["nodes"].values()) else "degraded" if cluster_up(c) else "critical"
	out = config_lines(c)
	out[2:2] = ["status=" + ("up" if cluster_up(c) else "down"), "state=" + ("running" if cluster_up(c) else "halted"),
		"summary=" + summary]
	for n in c["nodes"]:
		if only is None or n in only:
			out += node_lines(st, c, n)
	if only is None:
		for p in c["packages"]:
			out += package_lines(c, p)
	return out


def cc_lines(st):
	"""The continental cluster: the monitored cluster, its recovery cluster, events and recovery groups."""
	c, cc = cluster(st), st["continental"]
	rc, groups, up = cc["recovery_cluster"], cc["recovery_groups"], cluster_up(c)
	primary_up = {g: bool(c["packages"].get(v["primary"], {}).get("up")) for g, v in groups.items()}
	status = "critical" if not all(primary_up[g] or v["recovery_up"] for g, v in groups.items()) else "normal" if up and rc["up"] else "warning"
	events = cc["events"].get("up" if up else "down", [])
	pre = "primary_cluster:%s|" % c["name"]
	out = ["continental_cluster_name=" + cc["name"], "continental_cluster_status=" + status, pre + "name=" + c["name"],
		pre + "status=" + ("up" if up else "down"), pre + "event_level=" + (events[0][1] if events else "normal"),
		pre + "polling_interval=" + cc["polling_interval"]]
	out += [pre + "node:%s|name=%s" % (n, n) for n in c["nodes"]]
	for ev, durations in sorted(cc["events"].items()):
		out.append(pre + "cluster_event:%s|status=%s" % (ev, ev))
		out += [pre + "cluster_event:%s|duration:%s|type=%s" % (ev, d, t) for d, t in durations]
	q = pre + "recovery_cluster:%s|" % rc["name"]
	out += [q + "name=" + rc["name"], q + "status=" + ("up" if rc["up"] else "down")]
	out += [q + "node:%s|name=%s" % (n, n) for n in rc["nodes"]]
	for g, v in sorted(groups.items()):
		out.append("recovery_group:%s|name=%s" % (g, g))
		for role, cl, p, pup in (("primary", c["name"], v["primary"], primary_up[g]),
				("recovery", rc["name"], v["recovery"], v["recovery_up"])):
			q = "recovery_group:%s|package:%s/%s|" % (g, cl, p)
			out += [q + "name=%s/%s" % (cl, p), q + "status=" + ("up" if pup else "down"), q + "role=" + role]
	return out


def initial_clog():
	os.makedirs(os.path.dirname(CLOG_FILE), exist_ok=True)
	with open(CLOG_FILE, "w") as f:
		f.write("# Consolidated logging settings of this host\nCLOG_CONFIGURED=0\nCLOG_CONSOLIDATOR=1\n"
			"CLOG_TCP=1\nCLOG_TCP_PORT=1776\nCLOG_SYSLOG=1\nCLOG_PACKAGE=1\n")


if __name__ == "__main__" and sys.argv[1:] == ["reset"]:
	save(initial_state())
	initial_clog()
