# Stand-in for the cluster software's configuration checks, shared by the stand-in cmcheckconf
# and cmapplyconf: reads the cluster ascii file (CLUSTER_NAME, NODE_NAME, HEARTBEAT_IP, ...) and
# package files (legacy upper-case and modular lower-case keywords), checks them against the
# stand-in cluster and builds the configuration cmapplyconf stores.
import os, shutil, sys, time
import cmlib as cm

CLUSTER_PARAMS = ("MEMBER_TIMEOUT", "AUTO_START_TIMEOUT", "NETWORK_POLLING_INTERVAL", "MAX_CONFIGURED_PACKAGES")
CLUSTER_IGNORED = ("SERIAL_DEVICE_FILE", "QS_ADDR", "SUBNET", "IP_MONITOR", "POLLING_TARGET", "VOLUME_GROUP",
	"OPS_VOLUME_GROUP")
PKG_CONF = ("run_script", "halt_script", "script_log_file", "log_level", "package_description")
PKG_CONF_LOWER = ("run_script_timeout", "halt_script_timeout", "successor_halt_timeout", "priority")


def pairs(path):
	try:
		lines = open(path).read().splitlines()
	except OSError as e:
		cm.die("Cannot read %s: %s" % (path, e.strerror))
	for line in lines:
		f = line.strip().split(None, 1)
		if f and not f[0].startswith("#"):
			v = f[1].strip() if len(f) > 1 else ""
			yield f[0], v[1:-1] if len(v) > 1 and v[0] == v[-1] == '"' else v


def read_cluster(st, path, errs):
	c = {"name": None, "params": {}, "lock": {}, "nodes": {}, "weights": {}, "users": []}
	n = cap = weight = None
	user = {}
	for k, v in pairs(path):
		K = k.upper()
		if K == "CLUSTER_NAME":
			c["name"] = v
		elif K == "NODE_NAME":
			if v not in st["hosts"]:
				errs.append("Unable to communicate with node %s." % v)
			n = c["nodes"].setdefault(v, {"heartbeat": [], "stationary": [], "capacities": {}})
			name = v
		elif n is None and K in ("NETWORK_INTERFACE", "HEARTBEAT_IP", "STATIONARY_IP", "CAPACITY_NAME",
			"CAPACITY_VALUE", "FIRST_CLUSTER_LOCK_PV", "SECOND_CLUSTER_LOCK_PV", "CLUSTER_LOCK_LUN"):
			errs.append("%s %s comes before any NODE_NAME." % (K, v))
		elif K == "NETWORK_INTERFACE":
			if v not in st["hosts"].get(name, {}).get("interfaces", {}):
				errs.append("Node %s has no network interface %s." % (name, v))
		elif K in ("HEARTBEAT_IP", "STATIONARY_IP"):
			if v not in [f["ip"] for f in st["hosts"].get(name, {}).get("interfaces", {}).values()]:
				errs.append("Node %s has no IP address %s." % (name, v))
			n[K.split("_")[0].lower()].append(v)
		elif K in ("FIRST_CLUSTER_LOCK_PV", "SECOND_CLUSTER_LOCK_PV"):
			c["lock"].setdefault(K.split("_")[0].lower() + "_pv", {})[name] = v
		elif K == "CLUSTER_LOCK_LUN":
			c["lock"].setdefault("lun", {})[name] = v
		elif K == "CAPACITY_NAME":
			cap = v
		elif K == "CAPACITY_VALUE":
			n["capacities"][cap] = v
		elif K in CLUSTER_PARAMS or K in ("QS_POLLING_INTERVAL", "QS_TIMEOUT_EXTENSION"):
			if not v.isdigit():
				errs.append("%s must be a number, not %s." % (K, v))
			(c["lock"] if K.startswith("QS_") else c["params"])[K.lower()] = v
		elif K in ("HOSTNAME_ADDRESS_FAMILY", "NETWORK_FAILURE_DETECTION"):
			c["params"][K.lower()] = v.lower()
		elif K in ("FIRST_CLUSTER_LOCK_VG", "SECOND_CLUSTER_LOCK_VG", "QS_HOST"):
			c["lock"][K.replace("CLUSTER_LOCK_", "").lower()] = v
		elif K == "WEIGHT_NAME":
			weight = v
		elif K == "WEIGHT_DEFAULT":
			c["weights"][weight] = v
		elif K in ("USER_NAME", "USER_HOST"):
			user[K[5:].lower()] = v
		elif K == "USER_ROLE":
			c["users"].append({"user": user.get("name"), "host": user.get("host"), "role": v.lower()})
		elif K not in CLUSTER_IGNORED:
			errs.append("Unknown keyword %s in %s." % (k, path))
	if not c["name"]:
		errs.append("CLUSTER_NAME is missing in %s." % path)
	if not c["nodes"]:
		errs.append("No NODE_NAME in %s." % path)
	for name, n in c["nodes"].items():
		if not n["heartbeat"]:
			errs.append("Node %s has no HEARTBEAT_IP." % name)
	old = st["cluster"]
	if old and c["name"] and old["name"] != c["name"]:
		errs.append("This node already belongs to cluster %s; delete it before configuring %s." % (old["name"], c["name"]))
	elif old:
		for name, n in old["nodes"].items():
			if name in c["nodes"]:
				continue
			if n["up"]:
				errs.append("Node %s is running; halt it before removing it from the cluster." % name)
			for p, v in old["packages"].items():
				if name in v["nodes"] and not v["all_nodes"]:
					errs.append("Package %s is configured on node %s; change the package first." % (p, name))
	return c


def store_cluster(st, c):
	old = st["cluster"]
	ids = [n["id"] for n in old["nodes"].values()] if old else []
	for name, n in c["nodes"].items():
		if old and name in old["nodes"]:
			n.update(id=old["nodes"][name]["id"], up=old["nodes"][name]["up"])
		else:
			ids.append(max(ids + [0]) + 1)
			n.update(id=ids[-1], up=False)
	c["id"] = old["id"] if old else str(int(time.time()))
	c["packages"] = old["packages"] if old else {}
	for p in c["packages"].values():
		if p["all_nodes"]:
			p["nodes"] = list(c["nodes"])
	st["cluster"] = c


def read_package(path, errs):
	p = {"name": None, "type": None, "modular": False, "modules": [], "nodes": [], "all_nodes": False,
		"initial_autorun": True, "failover_policy": None, "failback_policy": None, "dependencies": [],
		"services": [], "weights": {}, "users": [], "conf": {}}
	weight = None
	user = {}
	for k, v in pairs(path):
		k = k.lower()
		if k == "package_name":
			p["name"] = v
		elif k == "package_type":
			p["type"] = v.lower()
		elif k == "module_name":
			p["modular"] = True
			p["modules"].append(v)
		elif k == "node_name":
			if v == "*":
				p["all_nodes"] = True
			else:
				p["nodes"].append(v)
		elif k == "auto_run":
			p["initial_autorun"] = v.lower() == "yes"
		elif k in ("failover_policy", "failback_policy"):
			p[k] = v.lower()
		elif k == "dependency_name":
			p["dependencies"].append({"name": v, "pkg": None, "status": None, "location": "same_node"})
		elif k == "dependency_condition" and p["dependencies"]:
			d, _, s = v.partition("=")
			p["dependencies"][-1].update(pkg=d.strip(), status=s.strip().lower())
		elif k == "dependency_location" and p["dependencies"]:
			p["dependencies"][-1]["location"] = v.lower()
		elif k == "service_name":
			p["services"].append({"name": v, "command": "", "restart": "none"})
		elif k in ("service_cmd", "service_restart", "service_halt_timeout") and p["services"]:
			p["services"][-1][{"service_cmd": "command", "service_restart": "restart"}.get(k, "halt_timeout")] = \
				v if k == "service_cmd" else v.lower()
		elif k == "weight_name":
			weight = v
		elif k == "weight_value":
			p["weights"][weight] = v
		elif k in ("user_name", "user_host"):
			user[k[5:]] = v
		elif k == "user_role":
			p["users"].append({"user": user.get("name"), "host": user.get("host"), "role": v.lower()})
		elif k in PKG_CONF or k in PKG_CONF_LOWER:
			p["conf"][k] = v.lower() if k in PKG_CONF_LOWER else v
		elif k == "node_fail_fast_enabled":
			p["conf"]["failfast"] = "enabled" if v.lower() == "yes" else "disabled"
	where = p["name"] or path
	if not p["name"]:
		errs.append("PACKAGE_NAME is missing in %s." % path)
	if p["type"] not in ("failover", "multi_node", "system_multi_node"):
		errs.append("Package %s: PACKAGE_TYPE %s is not failover, multi_node or system_multi_node." % (where, p["type"]))
	if p["type"] == "failover" and not p["failover_policy"]:
		p.update(failover_policy="configured_node", failback_policy=p["failback_policy"] or "manual")
	if not p["nodes"] and not p["all_nodes"]:
		errs.append("Package %s: no NODE_NAME." % where)
	for what, items in (("dependency", p["dependencies"]), ("service", p["services"])):
		names = [i["name"] for i in items]
		if len(set(names)) != len(names):
			errs.append("Package %s: a %s name is used twice." % (where, what))
	for d in p["dependencies"]:
		if not d["pkg"] or d["status"] not in ("up", "down"):
			errs.append("Package %s: dependency %s needs a condition <package>=UP|DOWN." % (where, d["name"]))
		if d["location"] not in ("same_node", "different_node", "any_node", "all_nodes"):
			errs.append("Package %s: dependency %s has an unknown location %s." % (where, d["name"], d["location"]))
	for s in p["services"]:
		if s["restart"] not in ("none", "unlimited") and not s["restart"].isdigit():
			errs.append("Package %s: service %s has an unknown restart value %s." % (where, s["name"], s["restart"]))
	return p


def check_package(c, p, names, errs):
	"""Checks package p against the cluster; names are all packages being applied with it."""
	if p["all_nodes"]:
		p["nodes"] = list(c["nodes"])
	for n in p["nodes"]:
		if n not in c["nodes"]:
			errs.append("Package %s: node %s is not in cluster %s." % (p["name"], n, c["name"]))
	for d in p["dependencies"]:
		if d["pkg"] == p["name"] or (d["pkg"] not in c["packages"] and d["pkg"] not in names):
			errs.append("Package %s: dependency %s names an unknown package %s." % (p["name"], d["name"], d["pkg"]))
	old = c["packages"].get(p["name"])
	if old and old["up"]:
		if old["type"] != p["type"]:
			errs.append("Package %s is running; halt it before changing its type." % p["name"])
		for n in old["up"]:
			if n not in p["nodes"]:
				errs.append("Package %s is running on node %s; halt it before removing that node." % (p["name"], n))


def store_package(c, p):
	name = p.pop("name")
	old = c["packages"].get(name)
	if old:
		p.update(autorun=old["autorun"], up=old["up"], maintenance=old["maintenance"],
			switching={n: old["switching"].get(n, True) for n in p["nodes"]},
			restarts={s["name"]: old["restarts"].get(s["name"], {}) for s in p["services"]})
	else:
		p.update(autorun=p["initial_autorun"], up=[], maintenance=False, switching={n: True for n in p["nodes"]},
			restarts={})
	c["packages"][name] = p


def copy(src, dst):
	os.makedirs(os.path.dirname(dst), exist_ok=True)
	if os.path.abspath(src) != dst:
		shutil.copyfile(src, dst)


def run(apply):
	"""cmcheckconf (apply False) and cmapplyconf (apply True)."""
	flags, vals, words = cm.opts(sys.argv[1:], "CP")
	if not vals:
		cm.die("Give a cluster file with -C or package files with -P.")
	st = cm.load(apply)
	errs = []
	verbose = "v" in flags
	if "C" in vals:
		if verbose:
			cm.say("Checking cluster file: " + vals["C"][0])
		c = read_cluster(st, vals["C"][0], errs)
		if not errs:
			store_cluster(st, c)
	pkgs = [read_package(f, errs) for f in vals.get("P", [])]
	c = st["cluster"]
	if pkgs and not c:
		errs.append("No cluster is configured; apply the cluster configuration first.")
	for p in pkgs if c else []:
		if verbose:
			cm.say("Validating package %s" % p["name"])
		check_package(c, p, [q["name"] for q in pkgs], errs)
	if errs:
		sys.stderr.write("".join("%s: %s\n" % (cm.PROG, e) for e in errs))
		cm.die("Errors found; the configuration is not %s." % ("applied" if apply else "valid"))
	cm.say("Verification completed with no errors found.")
	if not apply:
		sys.exit(0)
	if "C" in vals:
		copy(vals["C"][0], "%s/%s.ascii" % (cm.CONF, c["name"]))
		cm.say("Applied the configuration of cluster %s." % c["name"])
	for f, p in zip(vals.get("P", []), pkgs):
		name = p["name"]
		store_package(c, p)
		copy(f, "%s/%s/%s.conf" % (cm.CONF, name, name))
		cm.say("Applied the configuration of package %s." % name)
	cm.done(st, False)
